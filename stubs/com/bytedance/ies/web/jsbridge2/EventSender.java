// Stand-in for the legacy JS bridge SDK's sender of a call's events to its page.
package com.bytedance.ies.web.jsbridge2;

public interface EventSender {
    <T> void sendEvent(String eventName, T params);
}
