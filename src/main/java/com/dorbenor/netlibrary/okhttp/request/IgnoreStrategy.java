/*
 * Gson exclusion strategy that drops every field carrying @Ignore and never excludes a whole
 * class.
 */
package com.dorbenor.netlibrary.okhttp.request;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Gson 跳过带 @Ignore 的字段
 */
public class IgnoreStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // getAnnotation can see the marker because Ignore has RUNTIME retention.
        return f.getAnnotation(Ignore.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
