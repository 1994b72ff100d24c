// Stand-in for the PIA core's page client (the PIA engine is not in this build): the engine's client for one web
// page, told of the page's view, bridge, loads, navigations and errors, and asked for the resources it serves.
package com.bytedance.pia.core.api.a;

import android.net.Uri;
import android.view.View;

import com.bytedance.pia.core.api.resource.b_2;

public interface a_2 {
    void a(View view);

    void a(com.bytedance.pia.core.api.bridge.a_2 bridge);

    /** The page's url is loaded. */
    void a(String url);

    /** The page is destroyed. */
    void a();

    /** A main-frame navigation starts. */
    void b(String url);

    void c(String pageStartedUrl);

    void d(String pageFinishedUrl);

    void a(int errorCode, String description);

    /** Whether the client serves requests for this url. */
    boolean a(Uri url);

    /** The client's own answer to a request, or null to load it. */
    b_2 a(com.bytedance.pia.core.api.resource.a_2 request);

    /** The client's answer after the request was loaded (response may be null), or null to keep it. */
    b_2 a(com.bytedance.pia.core.api.resource.a_2 request, b_2 response);
}
