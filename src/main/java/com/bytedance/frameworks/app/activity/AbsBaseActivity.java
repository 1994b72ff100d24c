/*
 * Fixes the order in which an activity builds itself. onCreate runs preInit before the framework's
 * own creation, then inflates the layout named by getContentViewLayoutId and passes it through
 * wrapContentView. It installs the result, then calls initViews, initExtras, initData,
 * initListeners and startTasks in that order. Subclasses supply these steps, and every public
 * setContentView overload throws, so the content view can only come from this path.
 */
package com.bytedance.frameworks.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.resources.ResourceIds;

public abstract class AbsBaseActivity extends RootActivity {
    public static ChangeQuickRedirect quickRedirect16;
    /**
     * Reset to false just before initViews; initData, initListeners and startTasks each run only
     * while it is still false.
     */
    private boolean abortRequested;

    public AbsBaseActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the proxy call reports isSupported, the whole creation sequence, including
        // super.onCreate, is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect16, false, 24766).isSupported) {
            return;
        }
        // preInit runs before super.onCreate, ahead of any creation work in the superclasses.
        this.preInit();
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so layout params declared on the layout's root are not
        // applied from any container.
        View contentView = LayoutInflater.from(this).inflate(this.getContentViewLayoutId(), null);
        contentView = this.wrapContentView(contentView);
        // A view with no id (-1, View.NO_ID) gets ResourceIds.Id.resourceId; a null from
        // wrapContentView skips this and is passed on to super.setContentView as it is.
        if (contentView != null && contentView.getId() == -1) {
            contentView.setId(ResourceIds.Id.resourceId);
        }

        // Calls the superclass directly because this class's own setContentView overloads throw.
        super.setContentView(contentView);
        this.abortRequested = false;

        this.initViews();
        this.initExtras(savedInstanceState);
        if (!this.abortRequested) {
            this.initData();
            if (!this.abortRequested) {
                this.initListeners();
                if (!this.abortRequested) {
                    this.startTasks();
                }
            }
        }

    }

    public void initExtras(Bundle savedInstanceState) {
    }

    public abstract void preInit();

    public View wrapContentView(View view) {
        return view;
    }

    public abstract int getContentViewLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void startTasks();

    @Override
    @Deprecated
    public void setContentView(int layoutResID) {
        // All three overloads throw, so a content view cannot be set outside the inflation path in
        // onCreate.
        throw new RuntimeException("You should init content view by getContentViewLayoutId()");
    }

    @Override
    @Deprecated
    public void setContentView(View view) {
        throw new RuntimeException("You should init content view by getContentViewLayoutId()");
    }

    @Override
    @Deprecated
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new RuntimeException("You should init content view by getContentViewLayoutId()");
    }
}
