package com.bytedance.flutter.vessel.utils;

/** Names a container's route uniquely, so one route can be open in several containers. */
public class RouteUtils {
    public static String getUniqueRouteName(String route, Object container) {
        return route + "_" + IdGen.get().nextId();
    }
}
