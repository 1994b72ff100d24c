// Stand-in for the legacy JS bridge SDK's stateless (synchronous) bridge method.
package com.bytedance.ies.web.jsbridge2;

public abstract class StatelessBridgeMethod<P, R> {
}
