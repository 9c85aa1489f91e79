/*
 * Reports true only when the build manufacturer and model equal the exact, case-sensitive strings
 * below.
 */
package com.pelronex.util;

import android.os.Build;

public class DeviceUtil {

    public static boolean isSunmi() {
        return Build.MANUFACTURER.equals("SUNMI") && (Build.MODEL.equals("t1host") || Build.MODEL.equals("T1mini"));
    }

}
