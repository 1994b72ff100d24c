/*
 * Stacks a Flutter host view under an image cover in one FrameLayout, so that a captured bitmap
 * can stand in for the live Flutter view while the surface is invisible. onSurfaceInvisible
 * cancels any pending reveal and shows the snapshot. onSurfaceVisible schedules the reveal 300 ms
 * later, so the cover stays up briefly. The handler and its runnable are shared by these calls.
 * onDestroy cancels the pending reveal and nulls every reference, so the lifecycle methods cannot
 * run after it.
 */
package com.bytedance.flutter.vessel.route.lightweight.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.flutter.vessel.route.lightweight.VesselViewUtil;

import io.flutter.embedding.android.FlutterView;

public class FlutterScreenShotViewWrapper implements ScreenContentHolder {
    private static String TAG = "FlutterScreenShotViewWrapper ";
    private FrameLayout mCompositionView;
    private Context mContext;
    private FlutterView mFlutterView;
    private ImageView mCoverView;
    private View mFlutterWrapperView;
    private Handler handler;
    private Runnable showFlutterViewRunnable;

    public FlutterScreenShotViewWrapper(Context context, View flutterWrapperView) {
        mContext = context;
        mFlutterWrapperView = flutterWrapperView;
        mFlutterView = VesselViewUtil.findFlutterView(mFlutterWrapperView);
        compositionFlutterAndCoverView();
        // A no-argument Handler binds to the looper of the constructing thread, so the delayed
        // reveal runs on that thread, which should be the UI thread.
        handler = new Handler();
        showFlutterViewRunnable = new Runnable() {
            @Override
            public void run() {
                showFlutterView();
            }
        };
    }

    private void compositionFlutterAndCoverView() {
        mCoverView = new ImageView(getContext());
        mCompositionView = new FrameLayout(getContext());
        // Children added later draw on top, so this order keeps the cover above the Flutter
        // content.
        mCompositionView.addView(mFlutterWrapperView);
        mCompositionView.addView(mCoverView);
        // The cover starts hidden, so live Flutter content shows until the first snapshot.
        mCoverView.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public FrameLayout getCompositionView() {
        return mCompositionView;
    }

    @Override
    public void onSurfaceInvisible() {
        // Cancelling first stops a queued reveal from hiding the snapshot just taken.
        handler.removeCallbacks(showFlutterViewRunnable);
        showScreenShotView();
    }


    @Override
    public void onSurfaceVisible() {
        handler.removeCallbacks(showFlutterViewRunnable);
        // Each visible event restarts the delay: events at 0 ms and 200 ms reveal once, at 500 ms.
        handler.postDelayed(showFlutterViewRunnable,300);
    }

    @Override
    public void onDestroy() {
        mFlutterView = null;
        mCoverView = null;
        mCompositionView = null;
        mContext = null;
        mFlutterWrapperView = null;
        handler.removeCallbacks(showFlutterViewRunnable);
        showFlutterViewRunnable = null;
        handler = null;
    }

    @Override
    public View getCoverView() {
        return mCoverView;
    }

    public void setCoverView(ImageView mCoverView) {
        this.mCoverView = mCoverView;
    }

    private void showScreenShotView() {
        Log.i(TAG, "showScreenShotView: ");
        // When hashPlatFromView is true, the whole composition is captured; otherwise only the
        // Flutter view's own content is captured.
        Bitmap cover = VesselViewUtil.hashPlatFromView(mFlutterView) ? VesselViewUtil.getRootViewContent(mCompositionView) : VesselViewUtil.getFlutterViewContent(mFlutterView);
        // On a null capture, the Flutter view stays visible and the cover is left unchanged.
        if (cover != null) {
            mFlutterView.setVisibility(View.INVISIBLE);
            mCoverView.setImageBitmap(cover);
            mCoverView.setVisibility(View.VISIBLE);
        }
    }

    private void showFlutterView() {
        Log.i(TAG, "showFlutterView: ");
        mFlutterView.setVisibility(View.VISIBLE);
        mCoverView.setVisibility(View.GONE);
    }

}
