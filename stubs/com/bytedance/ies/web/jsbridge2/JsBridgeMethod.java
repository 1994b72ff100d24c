// Stand-in for the legacy JS bridge SDK's plain bridge method type.
package com.bytedance.ies.web.jsbridge2;

public interface JsBridgeMethod {
}
