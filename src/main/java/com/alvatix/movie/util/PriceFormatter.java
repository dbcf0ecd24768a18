/*
 * Stateless static helpers that turn numbers, times and phone strings into display text, plus one
 * that opens the dialler. Every format object is created per call, so no formatter state is shared
 * between threads.
 */
package com.alvatix.movie.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvatix.movie.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts for prices, durations, dates and phone numbers, and dialling. Times are in milliseconds.
 */
public final class PriceFormatter {

    /** At most two decimals, no trailing zeros: 45.0 gives "45", 37.456 gives "37.46". */
    public static String formatPrice(double price) {
        // Locale.US keeps the separator a dot whatever the device locale; DecimalFormat rounds
        // half-even by default, so 0.125 gives "0.12".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
    }

    /** 120 gives "120分钟". */
    public static String formatDuration(int minutes) {
        return minutes + "分钟";
    }

    public static String formatDate(long time, String pattern) {
        // Locale.CHINA fixes the language of month and weekday names; the device's default time
        // zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** A countdown in seconds as minutes and seconds: 900 gives "15:00". */
    public static String formatTime(int seconds) {
        // Minutes are not capped, so 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The time from now to end in days, hours and minutes, or "已结束" once it is over. */
    public static String formatTimeLeft(Context context, long now, long end) {
        // Integer division drops the seconds: 59 s left gives 0 minutes, so the result reads as
        // over.
        long minutes = (end - now) / 60000L;
        if (minutes <= 0) return context.getString(R.string.time_left_over);
        // Whole days, hours within the day and minutes within the hour: 1500 minutes gives 1, 1
        // and 0.
        return context.getString(R.string.time_left_format, minutes / 1440, minutes / 60 % 24, minutes % 60);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit, so spaces or a leading "+86" fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Hides the middle digits: "13812348000" gives "138****8000". */
    public static String formatPhone(String phone) {
        // Null and strings shorter than 11 characters come back unchanged; longer ones keep the
        // first three and last four characters, so "123456789012" gives "123****9012".
        if (phone == null || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Opens the dialler with the number filled in. */
    public static void dial(Context context, String phone) {
        // trim drops surrounding spaces; a null phone throws here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // NEW_TASK is what lets the activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
