// Stand-in for the TransBridge SDK's IBridgeContext (the SDK is not in this build).
package com.bytedance.transbridge.core;

import android.view.View;

/** Where a bridge call comes from: the view of the container that made it, or null. */
public interface IBridgeContext {
    View getView();
}
