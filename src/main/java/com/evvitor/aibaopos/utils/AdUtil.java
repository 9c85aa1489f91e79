/*
 * Seeds the ad image directory from the bundled assets/ad folder. Files are copied only when the
 * directory is missing or empty, so images already present are never overwritten.
 */
package com.evvitor.aibaopos.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 副屏轮播图：广告目录 C.AD_DRC 没有图片时，放入安装包 assets/ad 里的默认图片
 */
public class AdUtil {

    private static final String ASSET_DIR = "ad";

    public void copyAdPic(Context context) {
        File dir = new File(C.AD_DRC);
        if (!dir.exists() && !dir.mkdirs())
            return;
        String[] existing = dir.list();
        // Any existing entry stops the copy. dir.list() returns null only when the path is not a
        // readable directory.
        if (existing != null && existing.length > 0)
            return;
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(ASSET_DIR);
            if (names == null)
                return;
            for (String name : names) {
                try (InputStream in = assets.open(ASSET_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1)
                        out.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining copies and is only logged, so files copied before it
            // stay in place.
            Logger.e(e, "复制广告图片失败");
        }
    }
}
