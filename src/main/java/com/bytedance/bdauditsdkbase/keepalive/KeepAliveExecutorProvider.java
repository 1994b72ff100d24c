package com.bytedance.bdauditsdkbase.keepalive;

import com.bytedance.bdauditsdkbase.AuditSdk;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread on which the MainProcess* services run their push SDK bases' start work.
 * A task that throws is reported to the audit SDK's callback and the thread goes on.
 */
public final class KeepAliveExecutorProvider {
    private static final KeepAliveExecutorProvider INSTANCE = new KeepAliveExecutorProvider();

    private final ExecutorService executorService = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "keep_alive");
        thread.setDaemon(true);
        return thread;
    });

    private final Executor executor = command -> executorService.execute(() -> {
        try {
            command.run();
        } catch (Throwable t) {
            AuditSdk.getInstance().reportThrowable(t);
        }
    });

    private KeepAliveExecutorProvider() {
    }

    public static KeepAliveExecutorProvider getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
