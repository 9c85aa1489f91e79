/*
 * Shows and hides the soft keyboard for an EditText or SearchView through the InputMethodManager
 * system service. Each single-argument overload passes the view's own context. Hiding is done
 * through the view's window token, and a missing service is skipped without error.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘控制
 */
public class KeyBoardUtils {

    /**
     * 获得焦点时不弹出软键盘（扫码枪、实体键盘输入）
     */
    public static void hideSoftInputMethod(EditText et) {
        // The field still takes focus, so scanner or hardware-key input goes into it. Only the
        // automatic keyboard popup is suppressed.
        et.setShowSoftInputOnFocus(false);
    }

    public static void openKeybord(EditText et) {
        openKeybord(et, et.getContext());
    }

    public static void openKeybord(EditText et, Context context) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(EditText et) {
        closeKeybord(et, et.getContext());
    }

    public static void closeKeybord(EditText et, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 收起搜索框的软键盘并清除焦点
     */
    public static void closeSearch(SearchView searchView) {
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        // Focus is cleared after hiding, so the search field no longer holds input once the
        // keyboard is closed.
        searchView.clearFocus();
    }
}
