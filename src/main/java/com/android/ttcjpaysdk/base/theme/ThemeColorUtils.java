/*
 * Resolves one color attribute against a context's current theme; CJPayThemeManager uses it to
 * paint a top view's background.
 */
package com.android.ttcjpaysdk.base.theme;

import android.content.Context;
import android.content.res.TypedArray;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 主题颜色工具类
 * 提供获取主题资源的方法
 */
public class ThemeColorUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static int getThemeColor(Context context, int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(id)}, null, patchRedirect, true, 1229);
        if(result.isSupported) {
            return (Integer) result.result;
        }
        // The styled array must be recycled after use. A missing attribute yields the -1 fallback,
        // which is 0xFFFFFFFF as an ARGB int.
        TypedArray ta = context.obtainStyledAttributes(new int[]{id});
        int color = ta.getColor(0, -1);
        ta.recycle();
        return color;
    }
}
