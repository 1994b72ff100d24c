package com.bytedance.flutter.vessel.route;

/** Routes into dynamically installed Dart packages. */
public class DynamicRouteHelper {
    /** Lets the host change the Intent of a page in a dynamic package. */
    public interface IntentInterceptor {
    }
}
