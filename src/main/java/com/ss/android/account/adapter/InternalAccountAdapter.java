/*
 * Registers one object per platform key in the static map b_2.k, after first calling i.a(), and
 * then logs that init ran. When PatchProxy reports the call as supported, init returns before any
 * of this, so b_2.k is left unchanged.
 */
package com.ss.android.account.adapter;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.e.i;
import com.bytedance.sdk.account.platform.ac;
import com.bytedance.sdk.account.platform.ad;
import com.bytedance.sdk.account.platform.af;
import com.bytedance.sdk.account.platform.b_2;
import com.bytedance.sdk.account.platform.c_2;
import com.bytedance.sdk.account.platform.g;
import com.bytedance.sdk.account.platform.t;
import com.bytedance.sdk.account.platform.v;
import com.bytedance.sdk.account.platform.y;
import com.ss.android.d_2;

public class InternalAccountAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 60053).isSupported) {
            return;
        }
        i.a();

        b_2.k.put("weixin", new ad.a_2());
        b_2.k.put("qzone_sns", new t.a_2());
        b_2.k.put("sina_weibo", new ac.a_2());
        b_2.k.put("aweme", new c_2.a_2());
        b_2.k.put("toutiao", new y.a_2());

        // The _v2 keys get the same types as aweme and toutiao, each as a new instance. Because
        // put replaces any earlier value, calling init again only overwrites these entries.
        b_2.k.put("aweme_v2", new c_2.a_2());
        b_2.k.put("toutiao_v2", new y.a_2());

        b_2.k.put("taptap", new v.a_2());

        b_2.k.put("live_stream", new g.a_2());
        // 添加视频文章Provider
        b_2.k.put("video_article", new af.a_2());
        // This log line runs only after every entry has been put into b_2.k.
        d_2.b("InternalAccountAdapter", "call init");
    }
}
