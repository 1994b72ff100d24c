// Stand-in for the launch tracker's activity lookup: the activity class of that name, or null when the app has none.
package com.bytedance.launch.tracker.core;

public class LaunchActivityLookup {
    public static Class<?> find(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
