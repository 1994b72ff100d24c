// Stand-in for the PIA core's page session (the PIA engine is not in this build): told of the page's web
// view, bridge, loads and navigations, and asked for the resources it serves.
package com.bytedance.pia.core.api.lifecycle;

import android.net.Uri;
import android.webkit.WebView;
import com.bytedance.ies.web.jsbridge2.PiaJsBridge;
import com.bytedance.pia.core.api.resource.PiaResourceRequest;
import com.bytedance.pia.core.api.resource.PiaResourceResponse;

public interface PiaLifeCycle {
    void onViewReady(WebView webView);

    void onLoadResource(String url);

    void onPageStarted(String url);

    void onUrlUpdated(String url);

    void onMainFrameResponse(int statusCode, String reasonPhrase);

    void onPageRefresh();

    boolean shouldIntercept(Uri url);

    PiaResourceResponse interceptRequest(PiaResourceRequest request);

    void attachBridge(PiaJsBridge bridge);
}
