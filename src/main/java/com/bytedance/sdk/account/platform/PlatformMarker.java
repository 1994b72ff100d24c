/*
 * A marker interface that adds nothing to AuthListener.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.platform.b.AuthListener;

interface PlatformMarker extends AuthListener {
}
