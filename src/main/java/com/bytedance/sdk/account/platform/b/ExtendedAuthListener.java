/*
 * Marker subtype of AuthListener that declares no methods of its own.
 */
package com.bytedance.sdk.account.platform.b;

public interface ExtendedAuthListener extends AuthListener {
}
