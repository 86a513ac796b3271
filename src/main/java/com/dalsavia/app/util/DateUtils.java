package com.dalsavia.app.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formatting helpers using the default locale and time zone; each call builds its own
 * SimpleDateFormat, which is not thread-safe to share.
 */
public class DateUtils {

    private DateUtils() {
    }

    public static String formatTime(long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(ms);
    }

    public static String formatTimeWithMarker(long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.getDefault());
        return sdf.format(ms);
    }

    /**
     * "H" gives 0 to 23, so the parsed number is the hour of day.
     */
    public static int getHourOfDay(long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("H", Locale.getDefault());
        return Integer.valueOf(sdf.format(ms));
    }

    public static int getMinute(long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("m", Locale.getDefault());
        return Integer.valueOf(sdf.format(ms));
    }

    public static String formatDateTime(long ms) {
        return isToday(ms) ? formatTime(ms) : formatDate(ms);
    }

    public static String formatDateTimeText(Context context, long ms) {
        return isToday(ms) ? "Hari Ini " + Utils.getNameDayFromDate(context, Utils.getDateFormatByTime(ms, "dd-MM-yyyy")) + ", " + Utils.getDateFormatByTime(ms, "dd-MM-yyyy") : formatDateText(ms);
    }

    public static String formatDateTimeTextStatus(long ms) {
        return formatDateText(ms);
    }

    /**
     * Relative time in Indonesian for past times; past moments of a day or more fall back to
     * dd/MM/yy.
     */
    public static String formatDateText(long ms) {
        Date date = new Date(ms);
        Date dateNow = new Date();
        long mCountSec = TimeUnit.MILLISECONDS.toSeconds(dateNow.getTime() - date.getTime());
        long mCountMin = TimeUnit.MILLISECONDS.toMinutes(dateNow.getTime() - date.getTime());
        long mCountHour = TimeUnit.MILLISECONDS.toHours(dateNow.getTime() - date.getTime());
        long mCountDay = TimeUnit.MILLISECONDS.toDays(dateNow.getTime() - date.getTime());

        // For future times the seconds become positive, yet the rounded minute and hour counts
        // stay negative, so most future times end up in the hour branch.
        if (mCountSec < 0) {
            mCountSec = Math.abs(mCountSec);
            if (mCountSec >= 3600) {
                mCountHour = mCountSec / 3600;
            } else if (mCountSec >= 60) {
                mCountMin = mCountSec / 60;
            }
        }

        if (mCountMin < 0) {
            mCountMin = Math.abs(mCountMin);
            if (mCountMin >= 60) {
                mCountHour = mCountMin / 60;
            }
        }

        // The checks run from the smallest unit up; 90 seconds gives "1 menit yang lalu".
        if (mCountSec < 60) {
            System.out.println(mCountSec + " seconds ago");
            return mCountSec + " detik yang lalu";
        } else if (mCountMin < 60) {
            System.out.println(mCountMin + " minutes ago");
            return mCountMin + " menit yang lalu";
        } else if (mCountHour < 24) {
            System.out.println(mCountHour + " hours ago");
            return mCountHour + " jam yang lalu";
        } else {
            System.out.println(mCountDay + " days ago");
            return formatDate(ms);
        }

    }

    public static String formatDate(long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
        return sdf.format(ms);
    }

    /**
     * Compares calendar dates in local time, not a 24-hour window: 23:59 and 00:01 fall on
     * different days.
     */
    public static boolean isToday(long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(ms).equals(sdf.format(System.currentTimeMillis()));
    }

    public static boolean hasSameDate(long ms1, long ms2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(ms1).equals(sdf.format(ms2));
    }


}
