// Stand-in for the legacy JS bridge SDK's provider of a namespace's methods.
package com.bytedance.ies.web.bridge;

public interface BridgeProvider {
}
