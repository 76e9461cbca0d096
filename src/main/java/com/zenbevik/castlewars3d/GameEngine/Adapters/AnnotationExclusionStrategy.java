/*
 * When registered with Gson as an exclusion strategy, it leaves out every field carrying the
 * Exclude annotation and keeps all classes.
 */
package com.zenbevik.castlewars3d.GameEngine.Adapters;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Gson strategy that skips every field marked with @Exclude.
 */
public class AnnotationExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(Exclude.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No class is dropped as a whole; the filtering is only per field.
        return false;
    }
}
