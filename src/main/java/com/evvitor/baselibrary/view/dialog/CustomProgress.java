/*
 * Loading dialog with a spinner and optional message. show() builds it in a fixed order: remove
 * the title, set the layout, apply the message, set cancel behaviour and style the window. It then
 * shows the dialog and returns it so the caller can update or dismiss it. setMessage finds its
 * TextView inside the inflated layout, so it only has an effect after setContentView.
 */
package com.evvitor.baselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvitor.baselibrary.R;

/**
 * 加载进度对话框：转圈加提示文字
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    /**
     * 设置提示文字，空时隐藏
     */
    public void setMessage(CharSequence message) {
        TextView txt = findViewById(R.id.lib_progress_message);
        // Before setContentView the view is not found, and the call is ignored.
        if (txt == null)
            return;
        if (TextUtils.isEmpty(message)) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.VISIBLE);
            txt.setText(message);
        }
    }

    /**
     * 显示进度对话框
     *
     * @param message        提示文字
     * @param cancelable     是否可按返回键取消
     * @param cancelListener 取消时回调
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        // Android requires requestWindowFeature before setContentView and throws if the content is
        // already set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lib_custom_progress);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touching outside never dismisses the dialog. Only the back key can cancel it, when
        // cancelable is true, and that triggers cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background removes the default dialog frame, so only the layout's
            // own content is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        dialog.show();
        return dialog;
    }
}
