package com.bytedance.flutter.vessel.utils;

import android.content.Context;

/**
 * Adds the ad landing page's data to a route's params. Ads are not part of this app: params stay
 * as they are.
 */
public class AdsLandingPagePatch {
    public static void appendAdsLandingPagePatch(Context context, String route, Object params, boolean isActivity) {
    }
}
