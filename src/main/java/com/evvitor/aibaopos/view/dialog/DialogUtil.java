/*
 * Dialog helpers built on DialogBaseUtils; item shows a single-button notice for an item code that
 * was not found.
 */
package com.evvitor.aibaopos.view.dialog;

import android.content.Context;

import com.evvitor.baselibrary.view.dialog.DialogBaseUtils;

/**
 * 对话框工具
 */
public class DialogUtil extends DialogBaseUtils {

    /**
     * 扫描或输入的商品编号没有找到
     */
    public static void item(Context context, String code) {
        new CommonConfirmDialog(context, "没有找到商品编号为【" + code + "】的商品", "确定").show();
    }
}
