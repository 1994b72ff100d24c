// Stand-in for the identity-verification SDK's worker thread (the SDK is not in this build).
package com.ss.android.cert.manager.thread;

public class BcThread extends Thread {
    public BcThread() {
        super("cert-worker");
    }

    public BcThread(Runnable runnable) {
        super(runnable, "cert-worker");
    }
}
