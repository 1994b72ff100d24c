// Stand-in for the AutoLayout library's helper (screen-size scaling views): builds no views of its own.
package im.quar.autolayout.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AutoLayoutHelper {
    private AutoLayoutHelper() {
    }

    /** Returns null, so the caller inflates the stock view. */
    public static View createAutoLayoutView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
