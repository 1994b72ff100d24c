/*
 * Ties a presenter to a fragment through the lifecycle callbacks. onCreate, and onStart when the
 * field is empty, build it through createPresenter with the host activity as context. The start,
 * resume, pause and stop callbacks forward to it after the superclass call, and onDestroyView
 * tears it down. Because the field can be null after onDestroyView, onSaveInstanceState and
 * onActivityResult check for null before forwarding, while the other forwarding callbacks assume a
 * live presenter.
 */
package com.bytedance.frameworks.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.frameworks.base.mvp.BasePresenter;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class PresenterFragment<P extends BasePresenter> extends LayoutFragment {
    public static ChangeQuickRedirect quickRedirect20;
    /**
     * Null between onDestroyView and the next onStart, which creates a fresh instance when the
     * fragment is shown again.
     */
    private P presenter;

    public PresenterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect20, false, 24789).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The host activity, not the fragment, is passed as the presenter's context.
        if (this.presenter == null) {
            this.presenter = this.createPresenter(this.getActivity());
        }

    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect20, false, 24790).isSupported) {
            return;
        }
        super.onStart();
        // A presenter torn down with an earlier view is replaced before the fragment is shown again.
        if (this.presenter == null) {
            this.presenter = this.createPresenter(this.getActivity());
        }
        this.presenter.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect20, false, 24791).isSupported) {
            return;
        }
        super.onResume();
        // No null check here: onResume always follows onStart, which has just ensured a presenter
        // exists.
        this.presenter.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect20, false, 24794).isSupported) {
            return;
        }
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect20, false, 24788).isSupported) {
            return;
        }
        super.onStop();
        // onStop runs before onDestroyView, so the presenter is still set here.
        this.presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect20, false, 24795).isSupported) {
            return;
        }
        // Teardown follows the view rather than the fragment. onDestroy and then detach run here,
        // and the field is cleared afterwards.
        super.onDestroyView();
        this.presenter.onDestroy();
        this.presenter.detach();
        this.presenter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, quickRedirect20, false, 24796).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // This can run after onDestroyView, for example for a fragment kept on the back stack,
        // when the field is already null.
        if (this.presenter != null) {
            this.presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, quickRedirect20, false, 24792).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the presenter is cleared are not forwarded.
        if (this.presenter != null) {
            this.presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract P createPresenter(Context context);
}
