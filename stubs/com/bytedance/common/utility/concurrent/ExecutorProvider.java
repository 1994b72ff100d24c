// Stand-in for the common utility SDK's provider of its background executor (the shared ThreadPool).
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;

public final class ExecutorProvider {
    private ExecutorProvider() {
    }

    public static ExecutorService getExecutor() {
        return ThreadPool.getInstance();
    }
}
