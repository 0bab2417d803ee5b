package cn.lrapps.services;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTools {
    /** Formats a time in milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String getDateTimeString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
