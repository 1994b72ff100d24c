// Stand-in for the hot-patch SDK's entry point (the patch SDK is not in this build).
package com.bytedance.hotfix;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Offers a method call to the patch set on its class. Nothing in the app installs a patch, so a
 * call is dispatched only when a redirect is set and supports the method id; otherwise the result
 * says not supported and the method's own body runs.
 */
public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodId) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(methodId, target, isStatic, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodId, target, isStatic, args);
        }
        return result;
    }
}
