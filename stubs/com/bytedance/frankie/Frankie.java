// Stand-in for the hot-patch SDK Frankie (a patch engine, not rebuilt): keeps the host config; it loads and installs no patch.
package com.bytedance.frankie;

public class Frankie {
    private static final Frankie INSTANCE = new Frankie();

    private volatile IFrankieConfig config;

    public static Frankie getInstance() {
        return INSTANCE;
    }

    public void init(IFrankieConfig config) {
        this.config = config;
    }

    /** No patch engine: nothing is fetched or installed. */
    public void loadRemotePatch() {
    }

    /** No patch was installed, so there is none to roll back. */
    public void rescueIfNeed() {
    }
}
