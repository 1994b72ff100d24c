/*
 * Two entry points, each taking an event name and a string of data.
 */
package com.ss.android.cert.manager.adapter;

public interface SecSdkAdapter {
    void report(String eventName, String data);

    void postEventMessage(String eventName, String data);
}
