/*
 * Static helpers for walking a view tree and capturing pixels. Two recursive depth-first searches
 * look for the first FlutterView and for any FlutterMutatorView. Two capture methods produce a
 * Bitmap, one by drawing a plain view onto a canvas and one by asking the Flutter renderer for its
 * current frame.
 */
package com.bytedance.flutter.vessel.route.lightweight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.mutatorsstack.FlutterMutatorView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class VesselViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pre-order depth-first search: the view itself is tested first, then each child in index
     * order, and the first match wins. Returns null when the subtree holds no FlutterView,
     * including for a null input.
     */
    public static FlutterView findFlutterView(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 23720);
        if (proxyResult.isSupported) {
            return (FlutterView) proxyResult.result;
        }
        if (view instanceof FlutterView) {
            return (FlutterView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                FlutterView flutterView = findFlutterView(child);
                if (flutterView != null) {
                    return flutterView;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as findFlutterView, but it returns true at the first FlutterMutatorView anywhere
     * in the subtree. A null view, or a subtree without one, gives false.
     */
    public static boolean hashPlatFromView(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 23717);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (view == null) {
            return false;
        }
        if (view instanceof FlutterMutatorView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (hashPlatFromView(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Bitmap getRootViewContent(View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 23719);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 1920 view takes 8,294,400 bytes, about
        // 8.3 MB. A view not yet laid out has zero size, which Bitmap.createBitmap rejects with an
        // exception.
        Bitmap whiteBoardBitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas whiteBoardCanvas = new Canvas(whiteBoardBitmap);
        rootView.draw(whiteBoardCanvas);
        return whiteBoardBitmap;
    }

    public static Bitmap getFlutterViewContent(FlutterView flutterView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{flutterView}, null, changeQuickRedirect, true, 23718);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Returns null when no engine is attached or the engine has no renderer. Otherwise it
        // returns the renderer's bitmap of its current frame.
        if (!flutterView.isAttachedToFlutterEngine()) {
            return null;
        }
        FlutterRenderer renderer = flutterView.getAttachedFlutterEngine().getRenderer();
        if (renderer == null) {
            return null;
        }
        return renderer.getBitmap();
    }

}
