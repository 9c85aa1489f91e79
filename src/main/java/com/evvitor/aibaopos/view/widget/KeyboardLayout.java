/*
 * Compound numeric keypad that edits an EditText supplied from outside. The constructor reads a
 * boolean attribute that picks one of two keyboard XML definitions. initView then moves the
 * divider, KeyboardView and button row of an inflated layout into this vertical layout and wires
 * the listeners. Keys from the KeyboardView go through mListener, which edits the target's
 * Editable in place and reports the done key to the OnKeyListener, while the delete and cancel
 * buttons go through onClick. setEditText must be called before the buttons are tapped, since
 * onClick uses the field without a null check.
 */
package com.evvitor.aibaopos.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;

public class KeyboardLayout extends LinearLayout implements View.OnClickListener {
    private KeyboardView mKeyBoardView;
    public ImageView mDeleteButton;
    private TextView mCancelButton;
    private Context mContext;
    private EditText mEditText;
    private boolean showDecrease;
    private Keyboard mKeyboard;

    private LinearLayout layout_container;
    private View layout_line;


    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyboardLayoutStyle);
        // Index 0 of the KeyboardLayoutStyle array; it defaults to false, which selects the plain
        // number keyboard.
        showDecrease = typedArray.getBoolean(0, false);
        typedArray.recycle();
        mContext = context;
        initView();
    }

    private void initView() {
        LinearLayout mLayout;
        // Inflated with no parent. The three children are later detached with removeAllViews,
        // because a view that still has a parent cannot be added to this layout.
        mLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(getLayoutResource(), null);
        setOrientation(LinearLayout.VERTICAL);

        layout_container = mLayout.findViewById(R.id.layout_container);
        layout_line = mLayout.findViewById(R.id.layout_line);
        mKeyBoardView = mLayout.findViewById(R.id.keyBoardView);
        int oldKeyboardId = showDecrease ? R.xml.dialog_keyboard_number_decrease : R.xml.dialog_keyboard_number;
        mKeyboard = new Keyboard(mContext, oldKeyboardId);
        mKeyBoardView.setKeyboard(mKeyboard);
        mKeyBoardView.setEnabled(true);
        mKeyBoardView.setPreviewEnabled(true);
        mKeyBoardView.setOnKeyboardActionListener(mListener);
        mDeleteButton = mLayout.findViewById(R.id.img_delete);
        mCancelButton = mLayout.findViewById(R.id.img_cancel);
        mDeleteButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mLayout.removeAllViews();

        // The order of these calls sets the vertical stacking: divider, keys, then the button row.
        addView(layout_line);
        addView(mKeyBoardView);
        addView(layout_container);
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public EditText getEditText() {
        return mEditText;
    }

    private KeyboardView.OnKeyboardActionListener mListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] ints) {
            if (mEditText == null) {
                return;
            }
            // Trimmed copy used only for the zero and minus checks; all edits go to mEditable, the
            // live buffer.
            String oldText = mEditText.getText().toString().trim();
            // mEditText.getText()获得的是一个Editable对象
            Editable mEditable = mEditText.getText();
            switch (primaryCode) {
                // The delete and cancel keys act on the whole text, removing its last character or
                // clearing it, and ignore the cursor.
                case Keyboard.KEYCODE_DELETE: // 按下删除键点击事件
                    if (mEditable.length() != 0) {
                        mEditable.delete(mEditable.length() - 1, mEditable.length());
                    }
                    return;
                case Keyboard.KEYCODE_CANCEL: // 按下取消键点击事件
                    mEditable.clear();
                    return;
                // For the decimal point, "-" becomes "-0", and an empty field or "0" becomes "0",
                // before falling through to insert the point. A lone minus or empty field
                // therefore gets a leading zero before the point.
                case 46: //点
                    if (oldText.equals("-")) {
                        mEditable.insert(1, "0");
                    } else {
                        boolean isNullValue = TextUtils.isEmpty(oldText);
                        isNullValue |= oldText.equals("0");
                        if (isNullValue) {
                            mEditable.delete(0, mEditable.length());
                            mEditable.insert(0, "0");
                        }
                    }
                    break;
                case Keyboard.KEYCODE_DONE: //回车
                    if (onKeyListener != null) {
                        // The untrimmed text is passed; without a listener the key does nothing.
                        onKeyListener.onConfirm(mEditable.toString());
                        return;
                    }
                    return;
                // Custom key code that inserts "00" at the cursor, skipping both the selection
                // replacement and the leading-zero handling.
                case -10:
                    mEditable.insert(mEditText.getSelectionStart(), "00");
                    return;
                default:
                    // A lone "0" or "-0" is cut back so the typed digit replaces the zero: "0"
                    // then 5 gives "5", and "-0" then 5 gives "-5".
                    if (oldText.equals("0")) {
                        mEditable.delete(0, mEditable.length());
                    } else if (oldText.equals("-0")) {
                        mEditable.delete(1, mEditable.length());
                    }
                    break;
            }
            // 为避免输入的内容替换掉之前未确认的内容，需要替换选区中的内容
            int start = 0;
            start += mEditText.getSelectionStart();
            int end = mEditText.getSelectionEnd();
            if (end > start) {
                mEditable.delete(start , end);
            }
            mEditable.insert(start, Character.toString((char) primaryCode));
        }

        @Override
        public void onPress(int i) {

        }

        @Override
        public void onRelease(int i) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_delete:
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    // With no selection the last character is removed wherever the cursor is;
                    // otherwise only the selected range is removed.
                    if (mEditText.getSelectionEnd() <= mEditText.getSelectionStart()) {
                        int len = mEditText.getText().length();
                        mEditText.getText().delete(len - 1, len);
                    } else {
                        mEditText.getText().delete(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
                    }
                }
                break;
            case R.id.img_cancel:
                mEditText.getText().clear();
                break;
        }
    }


    private OnKeyListener onKeyListener;

    public void setOnKeyListener(OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    /**
     * Subclasses may return another layout, which must still contain layout_container,
     * layout_line, keyBoardView, img_delete and img_cancel.
     */
    protected int getLayoutResource() {
        return R.layout.layout_keyboard;

    }

    /**
     * Receives the full field text when the keyboard's done key is pressed.
     */
    public interface OnKeyListener {
        void onConfirm(String data);
    }
}
