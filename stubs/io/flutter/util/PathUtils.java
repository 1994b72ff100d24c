// Stand-in for the Flutter engine's PathUtils (the engine is not in this build).
package io.flutter.util;

import android.content.Context;

public final class PathUtils {
    private PathUtils() {
    }

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getPath();
    }

    /** The app's private "flutter" directory, where the Dart app keeps its documents. */
    public static String getDataDirectory(Context context) {
        return context.getDir("flutter", Context.MODE_PRIVATE).getPath();
    }
}
