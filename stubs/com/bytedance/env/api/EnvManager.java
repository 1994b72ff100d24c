// Stand-in for the environment SDK's entry (the SDK is not in this build): the service that gives the
// current environment's settings; with no environment set, none.
package com.bytedance.env.api;

public final class EnvManager {
    public static final EnvManager service = new EnvManager();

    private EnvManager() {
    }

    public GeckoConfig getGeckoConfig() {
        return null;
    }
}
