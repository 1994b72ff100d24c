package com.bytedance.flutter.vessel.route;

/**
 * How long an engine is kept after its last page closed: a negative time keeps it, 0 destroys it
 * at once.
 */
public class RouteDestroyConfig {
    public static final RouteDestroyConfig DEFAULT_CONFIG = new RouteDestroyConfig(0);
    public static final RouteDestroyConfig DEFAULT_SPAWN_CONFIG = new RouteDestroyConfig(0);

    private final long retainTimeMillis;

    public RouteDestroyConfig(long retainTimeMillis) {
        this.retainTimeMillis = retainTimeMillis;
    }

    public long getRetainTimeMillis() {
        return retainTimeMillis;
    }
}
