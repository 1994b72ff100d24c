package com.ss.android.common.applog;

/**
 * Uploads the events of a session that ended (lastSession) and announces the one that started
 * (currentSession); flushOnly uploads without ending anything.
 */
class SessionPack extends EventPack {
    Session lastSession;
    Session currentSession;
    boolean flushOnly;
}
