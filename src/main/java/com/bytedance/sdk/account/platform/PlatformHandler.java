/*
 * Base for the login and bind handlers. Each instance is built around exactly one source:
 * PlatformArgs for start, or a BindablePlatform owner for startBind. The other source field and
 * session are set to null.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

abstract class PlatformHandler {
    PlatformArgs args;
    BindablePlatform owner;
    PlatformSession session;

    PlatformHandler(BindablePlatform owner) {
        this.owner = owner;
        this.args = null;
        this.session = null;
    }

    PlatformHandler(PlatformArgs args) {
        this.args = args;
        this.owner = null;
        this.session = null;
    }

    abstract void start(Bundle loginSucc);
    abstract void startBind(Bundle bindSucc);

    /**
     * createFromParams builds a handler for startBind, and createFromRecord builds one for start.
     */
    interface PlatformHandlerFactory {
        PlatformHandler createFromParams(BindablePlatform owner);
        PlatformHandler createFromRecord(PlatformArgs args);
    }
}
