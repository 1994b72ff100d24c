// Stand-in for the legacy JS bridge SDK's first-generation (plain Java) bridge method type.
package com.bytedance.ies.web.bridge;

public interface BridgeMethod {
}
