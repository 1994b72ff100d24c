// Part of the BD uploader SDK stand-in: one upload run on its own thread, as the SDK uploads in the background; stop() cuts off its transfer.
package com.ss.bduploader;

import java.util.function.Consumer;

import okhttp3.Call;

final class UploadRun implements Consumer<Call> {
    private Call call;
    private boolean stopped;

    static UploadRun start(String name, final Consumer<UploadRun> body) {
        final UploadRun run = new UploadRun();
        new Thread(() -> body.accept(run), name).start();
        return run;
    }

    /** Takes the transfer that is about to run; after stop() it is cut off at once. */
    @Override
    public synchronized void accept(Call call) {
        this.call = call;
        if (stopped) {
            call.cancel();
        }
    }

    synchronized void stop() {
        stopped = true;
        if (call != null) {
            call.cancel();
        }
    }

    synchronized boolean isStopped() {
        return stopped;
    }
}
