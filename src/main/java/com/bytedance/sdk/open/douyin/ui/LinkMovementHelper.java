/*
 * Created on the first getInstance call, then the same instance is returned on every later call,
 * so views share one movement method.
 */
package com.bytedance.sdk.open.douyin.ui;

import android.text.method.LinkMovementMethod;

/** One shared LinkMovementMethod for the agreement links. */
public class LinkMovementHelper extends LinkMovementMethod {
    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }
}
