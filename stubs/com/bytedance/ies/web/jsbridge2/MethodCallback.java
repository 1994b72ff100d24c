// Stand-in for the legacy JS bridge SDK's answer path of one call to an asynchronous method: its call
// context and the listener that takes the method's result, raw JSON result or error.
package com.bytedance.ies.web.jsbridge2;

import org.json.JSONObject;

public abstract class MethodCallback<T> {
    public abstract CallContext getCallContext();

    public abstract ResultListener getResultListener();

    public abstract static class ResultListener {
        public abstract void onResult(Object result);

        public abstract void onRawResult(JSONObject result);

        public abstract void onError(Throwable throwable);
    }
}
