/*
 * A ViewPager whose touch paging can be turned off with setScrollable, and both touch handlers
 * check the scrollable flag. Both handlers also ignore touches while the pager is on item 0 and
 * has no child views. When the pager is attached to a window, it posts a refresh of its adapter.
 * Every override first calls PatchProxy and returns its result when isSupported.
 */
package com.bytedance.ies.xelement.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class BannerViewPager extends ViewPager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to true, so touch paging works until setScrollable(false) is called; while it is
     * false, both touch handlers return false.
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager is drawn through a hardware layer from the moment it is constructed.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 35139).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Refresh the adapter once the view is attached.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 35138).isSupported) {
                    return;
                }
                if (BannerViewPager.this.getAdapter() != null) {
                    BannerViewPager.this.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect,
                false, 35141);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (scrollable) {
            // No pages attached yet: ignore the touch.
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            }
            // Exceptions from ViewPager's own touch handling are printed and swallowed, and the
            // event is then reported as unhandled by the false below.
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect,
                false, 35140);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (scrollable) {
            // No pages attached yet: do not intercept.
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            }
            // Unlike onTouchEvent, this method does not catch exceptions from the superclass.
            return super.onInterceptTouchEvent(ev);
        }
        return false;

    }

    /**
     * 设置是否允许滚动
     *
     * @param scrollable 参数true允许
     *                   参数false不允许
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
