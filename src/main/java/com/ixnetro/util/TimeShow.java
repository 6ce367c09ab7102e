package com.ixnetro.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows a server date as the time since then ("5 minutes ago").
 */
public class TimeShow {

    public String parseTime(String date, String pattern) throws ParseException {
        long time = new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
