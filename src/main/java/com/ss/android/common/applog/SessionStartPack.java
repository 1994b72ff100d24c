package com.ss.android.common.applog;

/**
 * Uploads what is left of the session that was current when the app last stopped.
 */
class SessionStartPack extends EventPack {
    long sessionId;
}
