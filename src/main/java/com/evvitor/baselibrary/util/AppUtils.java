/*
 * Reads app version data and device identifiers, and answers the activation check. getVersionName
 * and getVersionCode both go through packageInfo, which turns a missing package into null, so
 * callers get "" or 0 instead of an exception. activateSerial starts from serial() and falls back
 * to SPUtils.getMacAddress(), which NetUtils.initMacAddress fills through SPUtils.setMacAddress.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * 设备、版本信息与激活码校验
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flag 0 requests no extra package details. Only NameNotFoundException is caught, and it is
     * mapped to null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 设备型号
     */
    public static String model() {
        return Build.MODEL;
    }

    /**
     * 设备序列号，取不到时为 "unknown"
     */
    @SuppressWarnings("deprecation")
    public static String serial() {
        return TextUtils.isEmpty(Build.SERIAL) ? Build.UNKNOWN : Build.SERIAL;
    }

    /**
     * 激活界面显示的本机序列号：设备序列号，取不到时用 MAC 地址
     */
    public static String activateSerial() {
        String serial = serial();
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial))
            serial = SPUtils.getMacAddress();
        // Colons are removed and letters are upper-cased, so "aa:bb:cc:dd:ee:ff" becomes
        // "AABBCCDDEEFF". A null value becomes "".
        return serial == null ? "" : serial.replace(":", "").toUpperCase();
    }

    /**
     * 校验12位注册码。注册码算法及其密钥不在本程序的文件中，所以这里不认可任何注册码：
     * 未激活的设备只能走试用期。
     */
    public static boolean isActivate(String code) {
        return false;
    }
}
