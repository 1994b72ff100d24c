/*
 * Splits a fragment's view setup across two framework callbacks. onCreateView inflates getLayoutId
 * into the container without attaching it and calls initViews and initExtras. onViewCreated
 * continues with initBeforeViews, initData and initListeners, so initBeforeViews runs after
 * initViews. The abortRequested flag is reset in onCreateView and checked before each later step,
 * and the second stage continues only while it stays false.
 */
package com.bytedance.frameworks.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class LayoutFragment extends BaseFragment {
    public static ChangeQuickRedirect quickRedirect19;
    private boolean abortRequested;

    public LayoutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, savedInstanceState}, this, quickRedirect19, false, 24787);
        if (proxyResult.isSupported) {
            return (View)proxyResult.result;
        } else {
            // The superclass result is ignored; the view returned is always the one inflated here.
            super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
            this.abortRequested = false;
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself; passing viewGroup still supplies layout params.
            View view = layoutInflater.inflate(this.getLayoutId(), viewGroup, false);
            this.initViews(view);
            this.initExtras(savedInstanceState);
            return view;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, quickRedirect19, false, 24786).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        if (this.abortRequested) {
            return;
        }
        this.initBeforeViews();
        if (!this.abortRequested) {
            this.initData(view, savedInstanceState);
            if (!this.abortRequested) {
                this.initListeners(view);
            }
        }

    }

    public void initExtras(Bundle savedInstanceState) {
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void initData(View view, Bundle savedInstanceState);

    public abstract void initBeforeViews();

    public abstract void initListeners(View view);
}
