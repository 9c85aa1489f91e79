/*
 * Cuts input down to digits() decimal places by deleting the extra tail.
 */
package com.evvitor.baselibrary.callback;

import android.text.Editable;

/**
 * 输入框最多保留两位小数
 */
public class TwoDecimalTextWatcher extends AfterTextWatcher {

    protected int digits() {
        return 2;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // With "3.14159" the dot is at 1 and 5 digits follow, more than 2, so the text from index
        // 4 on is deleted, leaving "3.14".
        if (dot >= 0 && text.length() - dot - 1 > digits()) {
            s.delete(dot + digits() + 1, text.length());
        }
    }
}
