// Stand-in for the legacy JS bridge SDK's registered method of its oldest protocol.
package com.bytedance.ies.web.legacy;

public interface LegacyBridgeMethod extends LegacyMethod {
}
