package com.zalvitec.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Hides the system bars; they come back on a swipe and hide again.
     */
    public static void fullScreencall(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Keeps the screen out of screenshots and screen recordings.
     */
    public static void restrictscreenshot(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * A mobile number is ten digits.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.trim().matches("\\d{10}");
    }

    /**
     * The instant in milliseconds written with the given pattern, in the device's zone.
     */
    public static String getTime(long timeInMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * A server date-time (yyyy-MM-dd'T'HH:mm:ss) as dd-MMM-yyyy, or the text unchanged when it is
     * not one.
     */
    public static String getDate(String dateTime) {
        String date = getTime(dateTime);
        return date.isEmpty() ? dateTime : date;
    }

    /**
     * A server date-time (yyyy-MM-dd'T'HH:mm:ss) as dd-MMM-yyyy, or "" when it is not one.
     */
    public static String getTime(String dateTime) {
        try {
            return getTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(dateTime).getTime(), "dd-MMM-yyyy");
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Whether the text holds the searched text (callers lower-case both).
     */
    public static boolean checkSearchString(String text, String search) {
        return text != null && text.contains(search);
    }

    /**
     * The folder study-material files are downloaded to.
     */
    public static File getstudymaterialFile(Context context) {
        return new File(context.getExternalFilesDir(null), "StudyMaterial");
    }

    /**
     * The folder notification attachments are downloaded to.
     */
    public static File getNotificationFilePath(Context context) {
        return new File(context.getExternalFilesDir(null), "Notifications");
    }

    /**
     * Keeps the page's text from being selected and copied.
     */
    public static void restrictdatafromcopy(WebView webView) {
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
        webView.setOnLongClickListener(v -> true);
    }
}
