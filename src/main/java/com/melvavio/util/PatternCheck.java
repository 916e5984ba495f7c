package com.melvavio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 格式校验：数字、14 位日期时间(yyyyMMddHHmmss)、URL、数字或字母
 */
public final class PatternCheck {

    public static boolean isNumber(String s) {
        // Null and empty strings fail, because \d+ needs at least one ASCII digit.
        return s != null && s.matches("\\d+");
    }

    public static boolean isValidDateTime(String s) {
        if (s == null || !s.matches("\\d{14}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Strict parsing rejects fields out of range, such as month 13 or hour 25, which lenient
        // parsing would roll over.
        format.setLenient(false);
        try {
            format.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isURL(String s) {
        // The scheme matches in any case. The first character after "//" may not be whitespace,
        // '/', '$', '.', '?' or '#'.
        return s != null && s.matches("(?i)(https?|ftp)://[^\\s/$.?#][^\\s]*");
    }

    public static boolean isNumOrLett(String s) {
        return s != null && s.matches("[0-9A-Za-z]+");
    }
}
