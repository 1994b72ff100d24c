/*
 * Concrete fragment that renders its Flutter content in a surface view. createFlutterView builds
 * one from the route, params and dill path read in onCreate, with immediate running turned off so
 * the base class starts it through runApp after plugins are registered. The view is also kept in a
 * typed field for callers that need the surface-view API.
 */
package com.bytedance.flutter.vessel.route.fragment;

import com.bytedance.flutter.vessel.route.viewbuilder.DynamicFlutterSurfaceView;
import com.bytedance.flutter.vessel.route.viewbuilder.FlutterViewBuilder;
import com.bytedance.flutter.vessel.route.viewbuilder.IDynamicFlutterView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class FlutterSurfaceViewFragment extends BaseFlutterFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the same object as the base class's mDynamicFlutterView once onCreateView has run;
     * null before that.
     */
    protected DynamicFlutterSurfaceView mFlutterSurfaceView;

    public DynamicFlutterSurfaceView getFlutterSurfaceView() {
        return mFlutterSurfaceView;
    }

    @Override
    public IDynamicFlutterView createFlutterView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23655);
        if (proxy.isSupported) {
            return (IDynamicFlutterView) proxy.result;
        }
        mFlutterSurfaceView =  new FlutterViewBuilder(getActivity())
                .setRoute(mRoute)
                .setParams(mParams)
                .setDynamicDillPath(mDynamicDillPath)
                .setRunImmediately(false)
                .buildSurfaceView();
        return mFlutterSurfaceView;
    }
}
