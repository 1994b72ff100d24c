// Stand-in for the legacy JS bridge SDK's permission groups of a bridge method, from the least to the
// most trusted page that may call it.
package com.bytedance.ies.web.jsbridge2;

public enum PermissionGroup {
    PUBLIC,
    PROTECTED,
    PRIVATE,
    SECURE
}
