/*
 * Builds a MethodChannel2 from a channel name and a View.
 */
package com.bytedance.methodchannel;

import android.view.View;

public interface ChannelFactory {
    public MethodChannel2 createMethodChannel(String channel, View view);
}
