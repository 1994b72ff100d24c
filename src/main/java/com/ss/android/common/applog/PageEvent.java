package com.ss.android.common.applog;

/**
 * A page that was shown, for how many seconds, in which session.
 */
class PageEvent {
    String name;
    int duration;
    long sessionId;
}
