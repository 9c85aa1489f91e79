/*
 * Extracts a zip archive entry by entry, creating directories as needed and rejecting any entry
 * whose path resolves outside the target.
 */
package com.evvitor.aibaopos.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 包
 */
public class ZipUtils {

    /**
     * 把 zipFile 中的文件和目录解压到 outPath 下，已有的同名文件被覆盖
     */
    public static void UnZipFolder(String zipFile, String outPath) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            String base = new File(outPath).getCanonicalPath();
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(outPath, entry.getName());
                String path = file.getCanonicalPath();
                // For example, with base /data/out the entry "../x" resolves to /data/x and is
                // rejected. Appending the separator stops /data/outer from passing the prefix
                // test. Entries extracted before the rejection stay on disk.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Entry is outside the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent directories are created here because an archive need not list a directory
                // entry before its files.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
