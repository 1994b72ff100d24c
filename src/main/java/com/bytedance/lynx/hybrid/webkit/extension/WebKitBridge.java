/*
 * Declares a bridge type that extends BaseBridge and adds no members of its own.
 */
package com.bytedance.lynx.hybrid.webkit.extension;

import com.bytedance.webx.core.BaseBridge;

import kotlin.Metadata;

@Metadata
public interface WebKitBridge extends BaseBridge {
}
