package com.ss.android.bytedcert.callback;

/**
 * Callbacks of the photo picker.
 */
public class PickCallbacks {
    /** Told the chosen paths, how the pick ended and any extra data. */
    public interface ResultCallback {
        void onPicked(String[] choices, int endFlag, String extra);
    }
}
