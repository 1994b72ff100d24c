/*
 * Host-side contract: a storage directory plus an asynchronous write-permission request answered
 * through BoolCallback.
 */
package com.quatetix.host;

import java.io.File;

public interface StorageDirProvider {
    File getStorageDir();
    void requestWritePermission(BoolCallback callback);

    @FunctionalInterface
    interface BoolCallback {
        void call(boolean result);
    }
}
