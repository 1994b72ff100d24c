// Stand-in for the common utility SDK's thread helper: its executor is the shared ThreadPool.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;

public final class ThreadPlus {
    private ThreadPlus() {
    }

    public static ExecutorService getExecutor() {
        return ThreadPool.getInstance();
    }
}
