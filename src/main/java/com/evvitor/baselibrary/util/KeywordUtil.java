/*
 * Marks keyword matches in red. It searches a lower-cased copy of the text with a lower-cased
 * keyword and applies ForegroundColorSpans at the same indices on a SpannableString of the
 * original text.
 */
package com.evvitor.baselibrary.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * 搜索关键字高亮
 */
public class KeywordUtil {

    /**
     * 文本中每处关键字（不区分大小写）标红
     */
    public static CharSequence matcherSearchTitle(String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // An empty keyword would match at every index, so the text is returned without styling.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text))
            return s;
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        int index = lower.indexOf(key);
        while (index >= 0) {
            s.setSpan(new ForegroundColorSpan(Color.RED), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap. In "aaa", the keyword
            // "aa" marks only characters 0 to 2.
            index = lower.indexOf(key, index + key.length());
        }
        return s;
    }
}
