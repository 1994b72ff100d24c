// Stand-in for the legacy JS bridge SDK's plain (stateless) method base, under the caller's obfuscated
// name: the method answers a call at once from its params; a() and a(message) fail the call.
package com.bytedance.ies.web.jsbridge2;

public abstract class g<P, R> extends StatelessBridgeMethod<P, R> {
    public abstract R a(P params, CallContext context) throws Exception;

    @Override
    public R invoke(P params, CallContext context) throws Exception {
        return a(params, context);
    }

    /** Fails the running call. */
    protected void a() {
        a("bridge call failed");
    }

    /** Fails the running call with the message. */
    protected void a(String message) {
        throw new IllegalStateException(message);
    }
}
