// Stand-in for the Douyin open SDK's reader of one kind of request/answer.
package com.bytedance.sdk.open.aweme.common.handler;

import android.os.Bundle;

public interface AbilityDispatcher {
    /** Reads a request or answer of the given type from the extras and hands it to the callback. */
    boolean handle(int type, Bundle extras, AbilityCallback callback);
}
