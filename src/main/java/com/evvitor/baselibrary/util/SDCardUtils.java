/*
 * Checks whether external storage is mounted, and empties a directory tree recursively.
 */
package com.evvitor.baselibrary.util;

import android.os.Environment;

import java.io.File;

/**
 * 存储卡与文件工具
 */
public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除目录下的全部文件和子目录（保留目录本身），全部删除成功返回 true
     */
    public static boolean delAllFile(String path) {
        File dir = new File(path);
        // A missing path or a plain file returns false without deleting anything.
        if (!dir.exists() || !dir.isDirectory())
            return false;
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory())
                    ok &= delAllFile(file.getAbsolutePath());
                ok &= file.delete();
            }
        }
        return ok;
    }
}
