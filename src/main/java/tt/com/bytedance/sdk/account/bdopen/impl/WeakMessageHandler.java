/*
 * Handler that passes each message to a listener it holds only weakly, so queued messages do not
 * keep the listener alive.
 */
package tt.com.bytedance.sdk.account.bdopen.impl;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {

    private WeakReference<MessageListener> listenerRef;

    public WeakMessageHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        // A message is dropped if the listener has been collected or the message is null.
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

}
