package com.ss.android.bytedcert.callback;

/**
 * Callbacks of the album picker on the manual OCR screen.
 */
public class ImagePickCallbacks {
    /** Told the chosen paths, how the pick ended and any extra data. */
    public interface ResultListener {
        void onPickResult(String[] paths, int endFlag, String extra);
    }
}
