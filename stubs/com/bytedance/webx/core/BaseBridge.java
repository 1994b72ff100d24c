// Stand-in for the WebX SDK's bridge marker type.
package com.bytedance.webx.core;

public interface BaseBridge {
}
