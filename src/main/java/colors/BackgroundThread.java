/*
 * Creates the static instance at class load, which starts a named HandlerThread and builds a
 * Handler on its looper, so work posted to handler runs on that one background thread.
 */
package colors;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread {
    public HandlerThread handlerThread;
    public static BackgroundThread instance = new BackgroundThread();
    public Handler handler;

    public BackgroundThread() {
        handlerThread = new HandlerThread(BackgroundThread.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    public void release() {
        try {
            handlerThread.quitSafely();
            // After release the static instance is null, so later reads of instance get null.
            instance = null;
        } catch (Throwable t) {
        }
    }
}
