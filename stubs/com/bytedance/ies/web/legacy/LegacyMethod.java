// Stand-in for the legacy JS bridge SDK's method of its oldest protocol, run as a Java bridge method.
package com.bytedance.ies.web.legacy;

import com.bytedance.ies.web.bridge.JavaBridgeMethod;

public interface LegacyMethod extends JavaBridgeMethod {
}
