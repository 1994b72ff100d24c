/*
 * Ties a presenter to an activity's lifecycle. onCreate obtains it once through createPresenter,
 * before the base creation chain runs. Each later callback first calls the superclass and then
 * forwards the same event to the presenter. Each of these forwarding overrides returns early
 * without either call when the proxy call reports isSupported.
 */
package com.bytedance.frameworks.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.frameworks.base.mvp.BasePresenter;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class AbsMvpActivity<P extends BasePresenter> extends AbsBaseActivity {
    public static ChangeQuickRedirect quickRedirect17;
    /**
     * Set once per instance, and the forwarding callbacks use it without a null check, so a null
     * from createPresenter would make onStart throw.
     */
    private P presenter;

    public AbsMvpActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the presenter already exists while initViews, initData
        // and the other steps of the base chain run.
        if (this.presenter == null) {
            this.presenter = this.createPresenter(this);
        }
        super.onCreate(savedInstanceState);
    }

    public abstract P createPresenter(Context context);

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect17, false, 24769).isSupported) {
            return;
        }
        super.onStart();
        this.presenter.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect17, false, 24770).isSupported) {
            return;
        }
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect17, false, 24774).isSupported) {
            return;
        }
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect17, false, 24767).isSupported) {
            return;
        }
        super.onStop();
        this.presenter.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect17, false, 24771).isSupported) {
            return;
        }
        super.onDestroy();
        // The presenter's onDestroy runs before detach, and both run after the activity's own
        // super.onDestroy; the field keeps the detached presenter.
        this.presenter.onDestroy();
        this.presenter.detach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, quickRedirect17, false, 24775).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        this.presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, quickRedirect17, false, 24772).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }
}
