/*
 * Validates phone numbers and e-mail addresses by trimming the input and full-matching a pattern.
 * Null always fails.
 */
package com.evvitor.baselibrary.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class Regex {

    /**
     * Accepts a "1" followed by exactly ten digits, eleven digits in total.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 11位手机号
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean email(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
