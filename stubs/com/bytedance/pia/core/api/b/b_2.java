// Stand-in for the PIA core's page client factory (the PIA engine is not in this build): the engine that runs in
// the app registers its factory here; without one, a() answers null.
package com.bytedance.pia.core.api.b;

public abstract class b_2 {
    private static volatile b_2 instance;

    public static b_2 a() {
        return instance;
    }

    public static void register(b_2 factory) {
        instance = factory;
    }

    /** A client for a page of the named module, with the container's resource config. */
    public abstract com.bytedance.pia.core.api.a.a_2 a(String moduleName, Object config);
}
