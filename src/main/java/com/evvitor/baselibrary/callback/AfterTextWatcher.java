/*
 * TextWatcher base that turns the two earlier callbacks into no-ops and leaves afterTextChanged to
 * subclasses.
 */
package com.evvitor.baselibrary.callback;

import android.text.TextWatcher;

/**
 * 只关心 afterTextChanged 的 TextWatcher
 */
public abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
