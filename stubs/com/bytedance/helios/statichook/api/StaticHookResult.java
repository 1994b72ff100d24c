// Stand-in for the helios static-hook framework's pre-invoke result.
package com.bytedance.helios.statichook.api;

/** intercept true: the call site returns result instead of making the original call. */
public final class StaticHookResult {
    public final boolean intercept;
    public final Object result;

    public StaticHookResult(boolean intercept, Object result) {
        this.intercept = intercept;
        this.result = result;
    }
}
