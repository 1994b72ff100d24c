/*
 * Implements e_2 by forwarding each call unchanged. The tag and JSON pair goes to a_2.a, and the
 * id and device string go to AppLog. Each call can be skipped by a PatchProxy check.
 */
package com.ss.android.account.adapter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.utils.e_2;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.c.a_2;

import org.json.JSONObject;

public class MonitorAdapter implements e_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(String tag, JSONObject jsonObject) {

        if (PatchProxy.proxy(new Object[]{tag, jsonObject}, this, changeQuickRedirect, false, 60054).isSupported) {
            return;
        }
        a_2.a(tag, jsonObject);
    }

    @Override
    public void a(long id, String deviceId) {

        if (PatchProxy.proxy(new Object[]{new Long(id), deviceId}, this, changeQuickRedirect, false, 60055).isSupported) {
            return;
        }
        // The numeric id is passed before the device string, and Java picks the AppLog.a overload
        // from each argument's type.
        AppLog.a(id);
        AppLog.a(deviceId);
    }
}
