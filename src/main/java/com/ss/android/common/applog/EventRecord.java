package com.ss.android.common.applog;

/**
 * One logged event as the app-log queue and database hold it.
 */
class EventRecord {
    long id;
    String category;
    String tag;
    String label;
    long value;
    long extValue;
    String extJson;
    long timestamp;
    long sessionId;
    long userId;
    int userType;
    int userIsLogin;
    int userIsAuth;
    long eventIndex;
    boolean isAuto;
    boolean skipRealtime;
}
