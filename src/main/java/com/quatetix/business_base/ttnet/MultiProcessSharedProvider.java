/*
 * Opens one private preferences file through the caller's context and wraps its platform editor in
 * an Editor. Each put forwards to that editor and returns the same Editor, so calls chain, and
 * nothing is stored until apply runs.
 */
package com.quatetix.business_base.ttnet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The network stack's settings store, in one preferences file of the app.
 */
public final class MultiProcessSharedProvider {
    /**
     * Reads and writes both use this file name; changing it points the store at a different, empty
     * file.
     */
    private static final String NAME = "multi_process_config";

    private MultiProcessSharedProvider() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call starts a new platform editor, so values put on one Editor are lost unless apply
     * runs on that same Editor.
     */
    public static Editor edit(Context context) {
        return new Editor(getPreferences(context).edit());
    }

    public static final class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        /**
         * apply updates the in-memory preferences at once, writes to disk in the background and
         * reports no success or failure.
         */
        public void apply() {
            editor.apply();
        }
    }
}
