// Stand-in for the common utility library's thread-pool helper (the library is not in this build).
package com.bytedance.common.utility.b;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public final class c_2 {
    private c_2() {
    }

    public static void submitRunnable(Runnable runnable) {
        BackgroundTask.submitRunnable(runnable);
    }
}
