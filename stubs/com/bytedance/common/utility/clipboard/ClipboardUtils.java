// Stand-in for the common utility SDK's clipboard helper: puts plain text on the system clipboard.
package com.bytedance.common.utility.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    public static void setText(Context context, String label, CharSequence text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /** Like setText, but does nothing without a context or text. */
    public static void copyText(Context context, String label, CharSequence text) {
        if (context != null && text != null) {
            setText(context, label, text);
        }
    }
}
