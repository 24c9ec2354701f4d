package com.velbelia.baselibrary.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks and parses that never throw: a bad number parses as 0.
 */
public final class ParseUtils {

    /**
     * Mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private ParseUtils() {
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isMobile(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isEmail(CharSequence email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Keeps only letters and digits; for example, "ab#1 2" gives "ab12". null gives "".
     */
    public static String filterSpecialChars(String text) {
        return text == null ? "" : text.replaceAll("[^a-zA-Z0-9]", "");
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0f;
        }
    }

    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
