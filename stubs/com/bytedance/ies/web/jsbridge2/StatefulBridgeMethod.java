// Stand-in for the legacy JS bridge SDK's stateful (asynchronous) bridge method and the provider types
// under which a container registers it; the members the build calls.
package com.bytedance.ies.web.jsbridge2;

public abstract class StatefulBridgeMethod<P, R> {
    /** Makes a method for one call. */
    public interface Factory {
    }

    public interface Handler extends Factory {
    }

    public interface Bridge extends Factory {
    }

    /** Takes the answer of a call that finishes later. */
    public interface Callback {
    }
}
