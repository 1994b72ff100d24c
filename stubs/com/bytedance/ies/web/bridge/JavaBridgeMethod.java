// Stand-in for the legacy JS bridge SDK's Java bridge method: a dispatcher of its own calls.
package com.bytedance.ies.web.bridge;

public interface JavaBridgeMethod extends WebDispatcher, BridgeMethod {
}
