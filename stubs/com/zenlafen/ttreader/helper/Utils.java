// Stand-in for the document reader SDK's helpers: the file path a uri names.
package com.zenlafen.ttreader.helper;

import android.content.Context;
import android.net.Uri;

public class Utils {
    public static String getPathFromUri(Context context, Uri uri) {
        return uri.getPath();
    }
}
