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

    /**
     * The device's id (Settings.Secure.ANDROID_ID), sent with answers the student submits.
     */
    public static String getUniqueID(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * The folder WebViews keep their cached pages and images in.
     */
    public static File getWebviewImageFilePath(Context context) {
        return new File(context.getExternalFilesDir(null), "WebviewImages");
    }

    /**
     * The text in the colour and size (dp), for appending after a label.
     */
    public static android.text.Spannable setSpanText(String text, int color, int size) {
        android.text.SpannableString span = new android.text.SpannableString(text);
        span.setSpan(new android.text.style.ForegroundColorSpan(color), 0, span.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new android.text.style.AbsoluteSizeSpan(size, true), 0, span.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The folder (ending in a separator, created if missing) subjective answer sheets are kept in.
     */
    public static String getSubjectivePaperFilePath(Context context) {
        File folder = new File(context.getExternalFilesDir(null), "SubjectivePaper");
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * Colours the status bar like the app's header.
     */
    public static void setStatusBarGradiant(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(com.tech.humanperitus.R.color.headercolor));
    }

    /**
     * The folder a downloaded test's images are kept in; "" gives the folder that holds all tests.
     */
    public static File getTestFileContentPath(Context context, String testId) {
        return new File(new File(context.getExternalFilesDir(null), "TestContent"), testId);
    }

    /**
     * Opens the device's calculator app, or says there is none.
     */
    public static void openCalculator(Context context) {
        android.content.Intent intent = android.content.Intent.makeMainSelectorActivity(
                android.content.Intent.ACTION_MAIN, android.content.Intent.CATEGORY_APP_CALCULATOR);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.widget.Toast.makeText(context, com.tech.humanperitus.R.string.player_no_calculator, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An e-mail address is name@domain.tld.
     */
    public static boolean isValidEmail(String email) {
        return email != null && email.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    /**
     * Colours the status bar like the app's header.
     */
    public static void setStatusBar(Activity activity) {
        setStatusBarGradiant(activity);
    }

    /**
     * The folder test results are kept in.
     */
    public static File getResultFilePath(Context context) {
        return new File(context.getExternalFilesDir(null), "Results");
    }

    /**
     * The text in the colour, at the size of the text it is appended to.
     */
    public static android.text.Spannable setSpanTextwithoutfont(String text, int color) {
        android.text.SpannableString span = new android.text.SpannableString(text);
        span.setSpan(new android.text.style.ForegroundColorSpan(color), 0, span.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * A picture of the view as it is drawn now.
     */
    public static android.graphics.Bitmap getScreenShot(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the picture as a PNG in the app's Pictures folder and returns the file.
     */
    public static File saveBitmap(android.graphics.Bitmap bitmap, Context context) throws java.io.IOException {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists())
            dir.mkdirs();
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens the soft keyboard for the focused view.
     */
    public static void showKeyBoard(Activity activity) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(android.view.inputmethod.InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Closes the soft keyboard opened for the view's window.
     */
    public static void hidekeyboard(Activity activity, View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows at most maxLine lines of the text (viewMore) or all of it; a tap switches between them.
     */
    public static void makeTextViewResizable(android.widget.TextView textView, int maxLine, String expandText, boolean viewMore) {
        textView.setMaxLines(viewMore ? maxLine : Integer.MAX_VALUE);
        textView.setEllipsize(viewMore ? android.text.TextUtils.TruncateAt.END : null);
        textView.setOnClickListener(v -> makeTextViewResizable(textView, maxLine, expandText, !viewMore));
    }

    /**
     * Shows a day header ("Today", "Yesterday" or dd-MMM-yyyy) above a row when its day differs
     * from the previous row's (previousTime 0: the first row); otherwise hides it.
     */
    public static void setTimeTextVisibility(long time, long previousTime, android.widget.TextView timeText) {
        String day = getTime(time, "dd-MMM-yyyy");
        if (previousTime != 0 && day.equals(getTime(previousTime, "dd-MMM-yyyy"))) {
            timeText.setVisibility(View.GONE);
            return;
        }
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        if (day.equals(getTime(System.currentTimeMillis(), "dd-MMM-yyyy")))
            timeText.setText("Today");
        else if (day.equals(getTime(yesterday.getTimeInMillis(), "dd-MMM-yyyy")))
            timeText.setText("Yesterday");
        else
            timeText.setText(day);
        timeText.setVisibility(View.VISIBLE);
    }

    /**
     * The folder chat voice messages are recorded into and downloaded to ("ChatAudio"), created.
     */
    public static File getChatAudioFilePath(Context context) {
        File base = context.getExternalFilesDir(null);
        File folder = new File(base != null ? base : context.getFilesDir(), "ChatAudio");
        if (!folder.exists())
            folder.mkdirs();
        return folder;
    }

    /**
     * Adds the search action of content_menu to the toolbar's menu; each change of its text goes
     * to search.
     */
    public static void addSearch(Activity activity, android.view.Menu menu, java.util.function.Consumer<String> search) {
        activity.getMenuInflater().inflate(com.tech.humanperitus.R.menu.content_menu, menu);
        menu.findItem(com.tech.humanperitus.R.id.filter_menu).setVisible(false);
        ((androidx.appcompat.widget.SearchView) menu.findItem(com.tech.humanperitus.R.id.action_search).getActionView())
                .setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        search.accept(newText);
                        return false;
                    }
                });
    }
}
