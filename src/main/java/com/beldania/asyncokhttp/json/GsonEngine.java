package com.beldania.asyncokhttp.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson Engine
 */
public class GsonEngine extends BaseJsonEngine {
    private boolean enableExpose = false;

    /**
     * Create a GsonEngine
     *
     * @param enableExpose whether to exclude the fields which are not annotated with
     *                     {@link com.google.gson.annotations.Expose}
     */
    public GsonEngine(boolean enableExpose) {
        this.enableExpose = enableExpose;
    }

    /**
     * A new Gson is built on every parse, so a change made through setEnableExpose applies to the
     * next parse call.
     */
    private Gson newGson() {
        if (enableExpose) {
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        } else {
            return new Gson();
        }
    }

    @Override
    public <T> T parse(String result, Class<?> cls) {
        // Unchecked cast: the caller's T must match cls, or a ClassCastException surfaces at the
        // call site.
        return (T) newGson().fromJson(result, cls);
    }

    /**
     * Set whether to exclude the fields which are not annotated with
     * {@link com.google.gson.annotations.Expose}
     *
     * @param enableExpose true to only include fields annotated with Expose
     */
    public void setEnableExpose(boolean enableExpose) {
        this.enableExpose = enableExpose;
    }
}
