// Stand-in for the legacy JS bridge SDK's context of one bridge call: the page's Context, view and url,
// the business key (namespace) of its container and the sender of events to the page.
package com.bytedance.ies.web.jsbridge2;

import android.content.Context;
import android.view.View;

public class CallContext {
    private Context context;
    private View view;
    private String url;
    private String bizKey;
    private EventSender eventSender;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBizKey() {
        return bizKey;
    }

    public String getNamespace() {
        return bizKey;
    }

    public void setNamespace(String namespace) {
        this.bizKey = namespace;
    }

    public EventSender getEventSender() {
        return eventSender;
    }

    public void setEventSender(EventSender eventSender) {
        this.eventSender = eventSender;
    }
}
