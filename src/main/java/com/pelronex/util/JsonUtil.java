/*
 * Parses a JSON string into an instance of the given class through fastjson.
 */
package com.pelronex.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /**
     * JSON 转对象，整数按 Integer 解析
     */
    public static <T> T toBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
