// Stand-in for the common utility SDK's handler that holds its target weakly.
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> target;

    /** On the main looper. */
    public WeakHandler(IHandler target) {
        this(Looper.getMainLooper(), target);
    }

    public WeakHandler(Looper looper, IHandler target) {
        super(looper);
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler t = target.get();
        if (t != null) {
            t.handleMsg(msg);
        }
    }
}
