/*
 * Shows a centered numeric-entry dialog with a toolbar title, one EditText and an on-screen
 * KeyboardLayout, and keeps the system soft keyboard hidden. The chained setters only store hint,
 * text, input type, decimal places and the allow-empty flag. onCreate reads them, so they take
 * effect only if called before the dialog is first created. Confirmation can come from the confirm
 * button, from the keyboard layout's confirm key, or from a hardware Enter key, and all three end
 * in onClick for the confirm button. When a callback is set, this class does not dismiss the
 * dialog on confirm; the callback must do it.
 */
package com.evvitor.aibaopos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialog;
import com.evvitor.aibaopos.view.widget.KeyboardLayout;
import com.evvitor.baselibrary.callback.ThreeDecimalTextWatcher;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

public class EditTextKeyboardDialog extends MyDialog implements View.OnClickListener {
    private Toolbar toolbar;
    private KeyboardLayout keyboardLayout;
    private EditText et_content;
    //标记 / 可以为空
    private boolean allowValueEmpty;
    //确定/取消按钮
    private ImageButton mCloseButton;  //取消
    private TextView mConfirmButton;   //确定
    /**
     * 对话框标题
     */
    private String title;
    /**
     * EditText事件的监听者
     */
    private EditTextKeyboardDialog.OnCallBack onCallBack;
    private CharSequence hint;
    private CharSequence text;
    /**
     * The default is the decimal flag alone; onCreate tests this bit to decide whether to attach a
     * decimal-limiting watcher.
     */
    private int inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL;
    /**
     * Only 2 and 3 attach a watcher in onCreate; any other value leaves the decimal places
     * unlimited.
     */
    private int decimalPlace = 2;

    public EditTextKeyboardDialog(Context context, String title, OnCallBack onCallBack) {
        super(context, R.style.Dialog_Custom);
        this.title = title;
        this.onCallBack = onCallBack;
    }

    /**
     * 是否允许值为空
     */
    public EditTextKeyboardDialog setAllowValueEmpty(boolean allowValueEmpty) {
        this.allowValueEmpty = allowValueEmpty;
        return this;
    }

    public EditTextKeyboardDialog setHint(CharSequence hint) {
        this.hint = hint;
        return EditTextKeyboardDialog.this;
    }

    public EditTextKeyboardDialog setText(CharSequence text) {
        this.text = text;
        return EditTextKeyboardDialog.this;
    }

    public EditTextKeyboardDialog setInputType(int inputType) {
        this.inputType = inputType;
        return EditTextKeyboardDialog.this;
    }

    public EditTextKeyboardDialog setDecimalPlace(int decimalPlace) {
        this.decimalPlace = decimalPlace;
        return EditTextKeyboardDialog.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏系统软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_keyboard);
        //将window居中显示
        getWindow().setGravity(Gravity.CENTER);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        et_content = findViewById(R.id.et_content);
        // Together with SOFT_INPUT_STATE_ALWAYS_HIDDEN, this lets the field take focus and show a
        // cursor while input comes only from the KeyboardLayout.
        KeyBoardUtils.hideSoftInputMethod(et_content);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        if (!TextUtils.isEmpty(hint)) {
            et_content.setHint(hint);
        }

        if (!TextUtils.isEmpty(text)) {
            et_content.setText(text);
            // Selecting the preset text lets the first key press replace it instead of appending
            // to it.
            et_content.selectAll();
        }

        // This is a bitmask test, so it passes for any type that includes the decimal flag. For
        // example, TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL passes, while TYPE_CLASS_NUMBER
        // alone does not.
        if (InputType.TYPE_NUMBER_FLAG_DECIMAL == (inputType & InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            if (decimalPlace == 2) {
                et_content.addTextChangedListener(new TwoDecimalTextWatcher());
            } else if (decimalPlace == 3) {
                et_content.addTextChangedListener(new ThreeDecimalTextWatcher());
            }
        }

        et_content.setInputType(inputType);

        keyboardLayout = findViewById(R.id.commonKeyBoard);
        keyboardLayout.setEditText(et_content);
        keyboardLayout.setOnKeyListener(new KeyboardLayout.OnKeyListener() {
            @Override
            public void onConfirm(String number) {
                // The field is read only when the key is pressed, and by then the line below has
                // assigned it.
                mConfirmButton.performClick();
            }
        });
        mConfirmButton = findViewById(R.id.img_confirm);
        mCloseButton = findViewById(R.id.img_close);
        mConfirmButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);

        //给dialog增加KeyListener监听器
        this.setOnKeyListener((dialog, keyCode, event) -> {
            // Only the key-up event is acted on, so one press triggers one click; key-down returns
            // false.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The click is posted to run 100 ms later instead of running inside the key
                    // handler.
                    mConfirmButton.postDelayed(() -> mConfirmButton.performClick(), 100);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    mCloseButton.postDelayed(() -> mCloseButton.performClick(), 100);
                    return true;
                }
                return false;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_confirm:
                // The emptiness check runs before trimming, so input of only spaces passes it and
                // the callback receives "".
                if (!TextUtils.isEmpty(et_content.getText())) {
                    if (onCallBack != null) {
                        onCallBack.onCallBack(EditTextKeyboardDialog.this, et_content.getText().toString().trim());
                    } else {
                        dismiss();
                    }
                } else {
                    if (allowValueEmpty) {
                        if (onCallBack != null) {
                            // An empty entry is reported as null, not "", so the callback can tell
                            // it apart from a value.
                            onCallBack.onCallBack(EditTextKeyboardDialog.this, null);
                        } else {
                            dismiss();
                        }
                    } else {
                        // The dialog stays open so the user can enter a value.
                        T.showShort("请输入数据");
                    }
                }
                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    /**
     * EditText事件的监听者
     */
    public interface OnCallBack {
        /**
         * Receives the dialog itself so the implementation can dismiss it after accepting the
         * value.
         */
        void onCallBack(DialogInterface dialogInterface, String value);
    }

}
