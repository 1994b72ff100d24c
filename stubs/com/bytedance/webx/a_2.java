// Stand-in for the WebX SDK's extension type (a WebView extension bound to its container type T).
package com.bytedance.webx;

public abstract class a_2<T> {
}
