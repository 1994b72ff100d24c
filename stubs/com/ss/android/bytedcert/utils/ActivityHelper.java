// Stand-in for the identity-verification SDK's H5 event bus (the SDK is not in this build): events that the verification page
// raises reach the registered screens.
package com.ss.android.bytedcert.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityHelper {
    private static final List<H5EventListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ActivityHelper() {
    }

    public static void addH5Listener(H5EventListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeH5Listener(H5EventListener listener) {
        LISTENERS.remove(listener);
    }

    public static void post(H5Event event) {
        for (H5EventListener listener : LISTENERS) {
            listener.onH5Event(event);
        }
    }

    public interface H5EventListener {
        void onH5Event(H5Event event);
    }

    public static class H5Event {
        public final String name;
        public final Object value;

        public H5Event(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
