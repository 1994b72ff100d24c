/*
 * Holds string keys and names used by the route code. The values are matched as exact text, so
 * changing one breaks any code that reads the same key.
 */
package com.bytedance.flutter.vessel.route;

public class RouteConstants {

    public static final String KEY_UNIQUE_ROUTE_NAME = "key_unique_route_name";

    //route
    public static final String EXTRA_ROUTE = "route";

    //parameters
    public static final String EXTRA_PARAMS = "params";

    public static final String EXTRA_VIEW_TOKEN = "viewToken";

    public static final String EXTRA_DART_ENTRYPOINT = "dartEntrypoint";

    public static final String EXTRA_DART_ENTRYPOINT_LIBRARY = "dartEntrypointLibrary";

    public static final String EXTRA_DYNAMIC_DILL_PATH = "package_dill_path";

    public static final String SPAWN_ENGINE_NAME = "spawnEngine";

}
