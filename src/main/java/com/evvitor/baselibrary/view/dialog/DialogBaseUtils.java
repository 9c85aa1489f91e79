/*
 * Builds AlertDialogs for confirming an action and for entering one line of text. The two shorter
 * showEditText1 overloads fill in null for the hint, text or negative listener and delegate to the
 * seven-argument version. That version wraps an EditText in a TextInputLayout and replaces the
 * positive button's click handling after show, so the dialog stays open. It treats the keyboard's
 * Done action like that button. Both paths pass the trimmed, non-empty text to the caller's
 * OnClickListener, which must dismiss the dialog itself, and dismissing closes the soft keyboard
 * through setOnDismissListener.
 */
package com.evvitor.baselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.baselibrary.R;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.callback.DialogOnKeyListener;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.T;

public class DialogBaseUtils {


    public interface OnClickListener {
        /**
         * Called while the dialog is still open, with the trimmed input string as params[0].
         */
        void onPositiveClickListener(Dialog dialog, Object... params);
    }


    /**
     * 显示一个输入框
     *
     * @param dialogContext   Dialog的Context
     * @param title           标题
     * @param inputType       输入类型
     * @param positiveButton  正按钮
     */
    public static void showEditText1(final Context dialogContext, String title, int inputType, OnClickListener positiveButton) {
        // Passes a null negative listener, so the negative button only dismisses the dialog.
        showEditText1(dialogContext, title, inputType, null, positiveButton, null);
    }

    /**
     * 显示一个输入框
     *
     * @param dialogContext   Dialog的Context
     * @param title           标题
     * @param inputType       输入类型
     * @param text             输入框初始文本
     * @param positiveButton  正按钮
     * @param negativeListener 负按钮
     */
    public static void showEditText1(final Context dialogContext, String title, int inputType, String text, OnClickListener positiveButton, DialogInterface.OnClickListener negativeListener) {
        showEditText1(dialogContext, title, null, inputType, text, positiveButton, negativeListener);
    }



    /**
     * 显示一个Dialog
     *
     * @param context         Dialog的Context
     * @param title           标题
     * @param message         内容
     * @param positiveListener 正按钮事件监控
     */

    public static void show(Context context, String title, String message, DialogInterface.OnClickListener positiveListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // The message is set only when non-empty, so a null or empty message gives a dialog with
        // just the title and the buttons. The negative button has no listener and only dismisses.
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        builder.setPositiveButton("确定", positiveListener);
        builder.setNegativeButton(R.string.dialog_negative, null);
        builder.setPositiveButton(R.string.dialog_positive, positiveListener);
        builder.show();

    }



    /**
     * 显示一个输入框
     *
     * @param dialogContext    Dialog的Context
     * @param title            标题
     * @param hint             输入框占位符
     * @param inputType        输入类型
     * @param desc             输入框初始文本
     * @param positiveButton    正按钮
     * @param negativeListener  负按钮
     */
    public static void showEditText1(final Context dialogContext, String title, String hint, int inputType, String desc, OnClickListener positiveButton, DialogInterface.OnClickListener negativeListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle(title);
        final TextInputLayout textInputLayout = new TextInputLayout(dialogContext);
        final EditText et = new EditText(dialogContext);
        // Callers pass -1 for a plain text field (remarks); all its bits would add the decimal watcher.
        if (inputType < 0) inputType = InputType.TYPE_CLASS_TEXT;
        if (!TextUtils.isEmpty(hint))
            et.setHint(hint);

        // Adds the two-decimal watcher only when the decimal flag bit is set. For example,
        // TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL (0x2002) gets it, while TYPE_CLASS_NUMBER
        // (0x2) alone does not.
        if ( (inputType & InputType.TYPE_NUMBER_FLAG_DECIMAL ) == InputType.TYPE_NUMBER_FLAG_DECIMAL ) {
            et.addTextChangedListener(new TwoDecimalTextWatcher());
        }

        et.setInputType(inputType);
        // The initial text is set after the watcher is attached, so it passes through the watcher
        // too. It is selected so that typing replaces it.
        if (!TextUtils.isEmpty(desc)) {
            et.setText(desc);
            et.selectAll();
        }
        textInputLayout.addView(et);
        builder.setView(textInputLayout);
        builder.setNegativeButton(dialogContext.getString(R.string.dialog_negative), negativeListener);
        builder.setPositiveButton(R.string.dialog_positive, null); //这里设置null，来覆盖点击事件。使对话框不会自动关闭
        // getButton returns the buttons only after show has created them, so the click handling
        // below has to be set after this call.
        final AlertDialog show = builder.show();
        //覆盖按钮的点击事件
        show.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, which shows the prompt toast
                // instead of calling back. positiveButton must not be null, because it is first
                // used here on click.
                String value = et.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    T.showLong(dialogContext, dialogContext.getString(R.string.please_input));
                } else {
                    //回调正按钮
                    positiveButton.onPositiveClickListener(show, value);
                }
            }
        });

        show.getButton(DialogInterface.BUTTON_NEGATIVE).setFocusable(false);//设置焦点为false，这样输入完成后回车默认为正按钮点击事件

        //将回车监听为点击【确定】按钮
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE is consumed. Returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String value = et.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        T.showLong(dialogContext, dialogContext.getString(R.string.please_input));
                    } else {
                        //回调正按钮
                        positiveButton.onPositiveClickListener(show,value);
                    }
                    return true;
                }
                return false;
            }
        });

        // Focus goes to the field so that typing starts there at once.
        et.requestFocus();
        // Passes the dialog's own context: the keyboard closes on dismiss only when that context
        // is a BaseActivity.
        setOnDismissListener(show, dialogContext);
        show.setOnKeyListener(new DialogOnKeyListener());//对对话框进行按键监听
    }



    /**
     * Dialog关闭事件，关闭软键盘
     */
    public static void setOnDismissListener(AlertDialog dialog, final Context activityContext) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any other context, such as an application context, leaves the keyboard as it is.
                if (activityContext != null && activityContext instanceof com.evvitor.baselibrary.base.BaseActivity) {
                    ((BaseActivity) activityContext).closeKeybord();
                }
            }
        });
    }
}
