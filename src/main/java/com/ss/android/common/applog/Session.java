package com.ss.android.common.applog;

/**
 * A usage session: started by a page or an event, ended after the session interval without
 * activity.
 */
class Session {
    long id;
    String uuid;
    long startTime;
    int duration;
    String appVersion;
    int versionCode;
    boolean nonPage;
    boolean active;
    long lastActiveTime;
    long eventIndex;
}
