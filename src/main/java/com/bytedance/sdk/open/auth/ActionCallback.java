/*
 * Receives the text tied to a clicked span, as ColorClickableSpan passes it.
 */
package com.bytedance.sdk.open.auth;

public interface ActionCallback {
    void onAction(String text);
}
