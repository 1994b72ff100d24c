/*
 * Describes a method call through its name and arguments. MethodCallImpl's four methods each pass
 * their inputs and a per-method constant to PatchProxy.proxy and return the patched result, cast
 * to the declared type.
 */
package com.bytedance.methodchannel;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public interface MethodCall2 {
    public String name();

    public Object arguments();

    // Every method only works when a hotfix patch supplies the implementation.
    class MethodCallImpl implements MethodCall2{
        /**
         * Patch hook passed to every proxy call in this class; the shown code never assigns it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String name() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24190);
            if (!result.isSupported) {
                throw new UnsupportedOperationException();
            }
            return (String) result.result;
        }

        /**
         * The patched value is cast to whatever T the caller expects, so a wrong type surfaces as
         * a ClassCastException at the caller's assignment, not here.
         */
        public <T> T argument(String key) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 24191);
            if (!result.isSupported) {
                throw new UnsupportedOperationException();
            }
            return (T) result.result;
        }

        public boolean hasArgument(String key) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 24188);
            if (!result.isSupported) {
                throw new UnsupportedOperationException();
            }
            // The result is unboxed here, so a null patched value throws a NullPointerException.
            return (Boolean) result.result;
        }

        @Override
        public Object arguments() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24189);
            if (!result.isSupported) {
                throw new UnsupportedOperationException();
            }
            // Returned without a cast, since the interface declares the return type as Object.
            return result.result;
        }
    }
}
