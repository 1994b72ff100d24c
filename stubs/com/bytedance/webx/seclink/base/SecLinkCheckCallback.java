// Stand-in for the WebX safe-link SDK's callback with a link's check result.
package com.bytedance.webx.seclink.base;

public interface SecLinkCheckCallback {
}
