// Stand-in for the legacy JS bridge SDK's plain (stateless) method base whose answer comes from call().
package com.bytedance.ies.web.jsbridge2;

public abstract class BridgeMethod<P, R> extends StatelessBridgeMethod<P, R> {
    public abstract R call(P params, CallContext context) throws Exception;

    @Override
    public R invoke(P params, CallContext context) throws Exception {
        return call(params, context);
    }
}
