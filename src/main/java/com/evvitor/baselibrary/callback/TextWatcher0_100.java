/*
 * Caps input at 100 with two decimals and no toast.
 */
package com.evvitor.baselibrary.callback;

/**
 * 只允许输入 0-100（折扣比率）
 */
public class TextWatcher0_100 extends MaxTextWatcher {

    public TextWatcher0_100() {
        super(100);
    }
}
