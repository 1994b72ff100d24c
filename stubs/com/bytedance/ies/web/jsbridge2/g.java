// Stand-in for the legacy JS bridge SDK's plain (stateless) method base, under the caller's obfuscated
// name: the method answers a call at once from its params.
package com.bytedance.ies.web.jsbridge2;

public abstract class g<P, R> extends StatelessBridgeMethod<P, R> {
    public abstract R a(P params, h context) throws Exception;

    @Override
    public R invoke(P params, CallContext context) throws Exception {
        return a(params, context instanceof h ? (h) context : new h());
    }
}
