package com.beldania.asyncokhttp.json;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Abstract Json Engine
 */
public abstract class BaseJsonEngine {

    /**
     * Parse json string to object
     *
     * @param result json string
     * @param cls    target class
     * @param <T>    target object type
     * @return deserialized object
     */
    public abstract <T> T parse(String result, Class<?> cls);

    /**
     * Determine if the string is json
     *
     * @param result string to check
     * @return true if the string is non-empty and can be parsed as json
     */
    public boolean isJson(String result) {
        // Null and empty strings are rejected here without invoking the parser.
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            // Only parse success matters; the tree is discarded. A plain scalar such as a number
            // also counts as json.
            new JsonParser().parse(result);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

}
