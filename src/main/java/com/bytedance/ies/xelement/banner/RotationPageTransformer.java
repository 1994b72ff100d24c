/*
 * Tilts each page about its Y axis in proportion to how far it sits from the pager's visible left
 * edge, by at most 9 degrees either way. transformPage turns the page's offset into a fraction of
 * the pager's inner width and scales it by 9, and clamp bounds the result.
 */
package com.bytedance.ies.xelement.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 该类为viewpager的翻页类，实现翻页功能
 */
public class RotationPageTransformer implements ViewPager.PageTransformer {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void transformPage(View view, float position) {
        //从外部传递过来的view就是当前需要展示的界面
        if (PatchProxy.proxy(new Object[]{view, position}, this, changeQuickRedirect, false, 35146).isSupported) {
            return;
        }
        // The page's parent is cast to ViewPager, so a page whose parent is anything else causes a
        // ClassCastException.
        ViewPager viewPager = (ViewPager) view.getParent();

        // 1.求滑动的偏移量offset  左边
        int offset = view.getLeft() - viewPager.getPaddingLeft() - viewPager.getScrollX();

        //offset 等于0代表滑动到中间
        // 2.求offset的百分比
        int pagerWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        // Example: with an inner width of 1000 and a page one full page to the right, offset is
        // 1000, the percent is 1.0, rotation is 9 and rotationY is -9; a width of 0 gives 0
        // instead of NaN or infinity.
        float offsetPercent = pagerWidth == 0 ? 0.0f : offset * 1.0f / pagerWidth;

        // 3.求旋转的角度
        float rotation = clamp(offsetPercent * 9, -9, 9);

        // 设置相机距离
        view.setCameraDistance(20f * 64);

        // 4.开始旋转
        view.setRotationY(-rotation);
    }

    /**
     * 区间控制
     *
     * @param value 值
     * @param min   区间 最小值
     * @param max   区间 最大值
     */
    private static float clamp(float value, float min, float max) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value, min, max}, null,
                changeQuickRedirect, true, 35147);
        if (patchProxyResult.isSupported) {
            return (float) patchProxyResult.result;
        }
        // Example: clamp(18, -9, 9) gives 9, and clamp(4.5, -9, 9) returns 4.5 unchanged.
        return Math.min(max, Math.max(min, value));
    }
}
