// Stand-in for the legacy JS bridge SDK's permission configurator and its config type.
package com.bytedance.ies.web.jsbridge2;

public interface IBridgePermissionConfigurator {
    class PermissionConfig {
    }
}
