// Stand-in for the hot-patch SDK's call result (the patch SDK is not in this build).
package com.bytedance.hotfix;

public class PatchProxyResult {
    /** True when a patch ran in place of the method body; result then holds its return value. */
    public boolean isSupported;
    public Object result;
}
