/*
 * Parses a JSON string into the given class with LoganSquare; an IOException is printed and yields
 * null instead of propagating.
 */
package com.beldania.asyncokhttp.json;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

/**
 * LoganSquare Engine
 */
public class LoganSquareEngine extends BaseJsonEngine {

    @Override
    public <T> T parse(String result, Class<?> cls) {
        try {
            return (T) LoganSquare.parse(result, cls);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
