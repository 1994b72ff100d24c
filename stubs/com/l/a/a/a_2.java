// Stand-in for the activity-stack helper, under the caller's obfuscated name: nothing tracks activities in this build.
package com.l.a.a;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    /** The top activity; none is tracked here. */
    public static Activity a() {
        return null;
    }
}
