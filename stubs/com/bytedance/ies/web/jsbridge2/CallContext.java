// Stand-in for the legacy JS bridge SDK's context of one bridge call: the page's Context, view, url and
// the business key of its container.
package com.bytedance.ies.web.jsbridge2;

import android.content.Context;
import android.view.View;

public class CallContext {
    private Context context;
    private View view;
    private String url;
    private String bizKey;

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public String getBizKey() {
        return bizKey;
    }
}
