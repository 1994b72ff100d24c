/*
 * Holds one int state per upload position, from 0 to size - 1, all seeded with the same initial
 * value, and answers whether every position is ready or completed.
 */
package com.bytedance.im.sugar.media;

import android.util.SparseIntArray;

public class ProgressTracker {
    private String key;
    private int size;
    private SparseIntArray states;

    ProgressTracker(String key, int size, int state) {
        this.key = key;
        this.size = size;
        this.states = new SparseIntArray(size);
        for (int i = 0; i < size; i++) {
            states.put(i, state);
        }
    }

    public void setState(int position, int state) {
        if (states != null) {
            states.put(position, state);
        }
    }

    public boolean isAllReady() {
        if (states != null) {
            for (int i = 0; i < size; i++) {
                int state = states.get(i);
                // States 0, 1 and 3 count as not ready, and any other value passes. With size 0
                // the loop is empty and the result is true.
                if (state == 0
                        || state == 3
                        || state == 1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isAllCompleted() {
        if (states != null) {
            for (int i = 0; i < size; i++) {
                // Completion is stricter than readiness: every position must hold exactly 4.
                if (states.get(i) != 4) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
