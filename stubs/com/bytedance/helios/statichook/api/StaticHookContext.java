// Stand-in for the helios static-hook framework's call-site context.
package com.bytedance.helios.statichook.api;

/** What the woven call site knows of itself: the calling class and method. */
public final class StaticHookContext {
    public final String callerClassName;
    public final String callerMethodName;

    public StaticHookContext(String callerClassName, String callerMethodName) {
        this.callerClassName = callerClassName;
        this.callerMethodName = callerMethodName;
    }
}
