/*
 * Decimal-limited watcher that also caps the value: after the superclass trims extra decimals, the
 * text is parsed and, if it is above max, replaced with max and an optional short toast.
 */
package com.evvitor.baselibrary.callback;

import android.text.Editable;
import android.text.TextUtils;

import com.evvitor.baselibrary.util.T;

/**
 * 数值不得超过 max：超过时改为 max，有提示语则提示
 */
public class MaxTextWatcher extends TwoDecimalTextWatcher {

    private final double max;
    private final String msg;

    public MaxTextWatcher(double max) {
        this(max, null);
    }

    public MaxTextWatcher(double max, String msg) {
        this.max = max;
        this.msg = msg;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming comes first, so the parsed value already has at most digits() decimals.
        super.afterTextChanged(s);
        double value;
        try {
            // Text that does not parse, such as an empty field or a lone minus sign, is left
            // unchanged.
            value = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (value > max) {
            // Whole numbers are written without a fraction: max 100 gives "100", not "100.0",
            // while 99.5 stays "99.5".
            String text = max == Math.floor(max) ? String.valueOf((long) max) : String.valueOf(max);
            // replace fires afterTextChanged again; the new text equals max and is not greater, so
            // the second pass stops.
            s.replace(0, s.length(), text);
            if (!TextUtils.isEmpty(msg))
                T.showShort(msg);
        }
    }
}
