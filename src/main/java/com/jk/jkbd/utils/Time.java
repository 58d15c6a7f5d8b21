package com.jk.jkbd.utils;

import java.util.Locale;

public class Time {
    /**
     * Seconds as "mm:ss", with "h:" in front from one hour on: 2700 gives "45:00".
     */
    public static String timeConversion(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0)
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, rest);
        return String.format(Locale.ROOT, "%02d:%02d", minutes, rest);
    }
}
