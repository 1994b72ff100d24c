/*
 * A Gson strategy that drops a field only when the field carries @Expose with serialize set to
 * false; fields without @Expose are kept, and no class is skipped.
 */
package com.bytedance.im.core.internal.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.Expose;

/**
 * Leaves out the fields whose @Expose says serialize = false.
 */
public class AnnotationExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        Expose expose = f.getAnnotation(Expose.class);
        // A field marked only deserialize = false is still kept.
        return expose != null && !expose.serialize();
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
