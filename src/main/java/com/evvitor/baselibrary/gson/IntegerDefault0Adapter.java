/*
 * Gson adapter for Integer that reads JSON null and empty strings as 0 and writes values as plain
 * JSON numbers.
 */
package com.evvitor.baselibrary.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Integer：空串或 null 解析为 0
 */
public class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsString throws for objects and arrays; that is swallowed so that getAsInt below
            // reports the problem.
            if (json == null || json.isJsonNull() || "".equals(json.getAsString()))
                return 0;
        } catch (Exception ignore) {
        }
        try {
            // Numeric strings such as "12" also parse; non-numeric text becomes
            // JsonSyntaxException.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the value unchanged; the 0 default applies only when reading.
        return new JsonPrimitive(src);
    }
}
