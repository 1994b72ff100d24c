// Stand-in for the hot-patch SDK's redirect interface (the patch SDK is not in this build).
package com.bytedance.hotfix.base;

/** A loaded patch: says which method ids it replaces and runs them. */
public interface ChangeQuickRedirect {
    boolean isSupport(int methodId, Object target, boolean isStatic, Object[] args);

    Object accessDispatch(int methodId, Object target, boolean isStatic, Object[] args);
}
