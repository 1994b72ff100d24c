// Stand-in for the legacy JS bridge SDK's plain bridge method type, which also listens to the calls.
package com.bytedance.ies.web.jsbridge2;

public interface JsBridgeMethod extends BridgeCallListener {
}
