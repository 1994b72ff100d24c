/*
 * Defines a channel that invokes named methods and accepts incoming calls through a handler, which
 * replies via Result2 with success, error or notImplemented. The nested classes hold no logic of
 * their own. They pass every call to PatchProxy.proxy with a per-method constant. Any value a
 * patch returns is dropped, since all their methods are void.
 */
package com.bytedance.methodchannel;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public interface MethodChannel2 {
    public void invokeMethod(String name, Object arguments);

    public void setMethodCallHandler(MethodCallHandler methodCallHandler);

    /**
     * Receives calls arriving on the channel and reports each outcome through the Result2 it is
     * given.
     */
    interface MethodCallHandler {
        void onMethodCall(MethodCall2 methodCall, Result2 result);
    }

    /**
     * Reply sink for a single call: success with a value, error with a code, message and details,
     * or notImplemented.
     */
    interface Result2 {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    // Each method throws unless a hotfix patch handles the call.
    class MethodChannelImpl implements MethodChannel2{
        /**
         * Patch hook for this class; each nested class declares its own field of the same name.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invokeMethod(String method, Object arguments) {
            if (!PatchProxy.proxy(new Object[]{method, arguments}, this, changeQuickRedirect, false, 24192).isSupported) {
                throw new UnsupportedOperationException("call unsupported method invokeMethod with method name: "+method);
            }
        }

        /**
         * Overload that also takes a Result2 for the reply; it is not part of the interface and
         * passes a proxy constant distinct from the two-argument form.
         */
        public void invokeMethod(String s, Object o, Result2 result) {
            if (!PatchProxy.proxy(new Object[]{s, o, result}, this, changeQuickRedirect, false, 24194).isSupported) {
                throw new UnsupportedOperationException("call unsupported method invokeMethod with method name: "+s);
            }
        }

        @Override
        public void setMethodCallHandler(MethodCallHandler methodCallHandler) {
            if (!PatchProxy.proxy(new Object[]{methodCallHandler}, this, changeQuickRedirect, false, 24193).isSupported) {
                // The message appends the handler object itself, so it shows the handler's
                // toString.
                throw new UnsupportedOperationException("call set method call handler with method name: "+methodCallHandler);
            }
        }
    }

    /**
     * Despite the name, onMethodCall throws UnsupportedOperationException unless a patch handles
     * it, so it is not a silent handler.
     */
    class NoOpMethodCallHandler implements MethodCallHandler{
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMethodCall(MethodCall2 methodCall, Result2 result) {
            if (!PatchProxy.proxy(new Object[]{methodCall, result}, this, changeQuickRedirect, false, 24195).isSupported) {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Like the handler above, each reply method throws unless patched, so an unpatched NoOpResult
     * fails on the first reply it receives.
     */
    class NoOpResult implements Result2{
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void success(Object result) {
            if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 24198).isSupported) {
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!PatchProxy.proxy(new Object[]{errorCode, errorMessage, errorDetails}, this, changeQuickRedirect, false, 24197).isSupported) {
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public void notImplemented() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24196).isSupported) {
                throw new UnsupportedOperationException();
            }
        }
    }
}
