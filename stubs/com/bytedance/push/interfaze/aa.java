// Stand-in for the push SDK's notification-click handler: the app opens the pushed page.
package com.bytedance.push.interfaze;

import android.content.Context;

import com.bytedance.push.h_2;

import org.json.JSONObject;

public interface aa {
    JSONObject a(Context context, int pushType, h_2 body);
}
