/*
 * Raises the decimal limit to three by overriding digits().
 */
package com.evvitor.baselibrary.callback;

/**
 * 输入框最多保留三位小数
 */
public class ThreeDecimalTextWatcher extends TwoDecimalTextWatcher {

    @Override
    protected int digits() {
        return 3;
    }
}
