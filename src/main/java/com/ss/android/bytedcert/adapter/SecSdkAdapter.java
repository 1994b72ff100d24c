/*
 * Forwards certification signals, keyed by app id, through d.a(aid): report hands a role list on,
 * and postEventMessage turns two event names into d.a_2 messages. Every failure is caught and
 * printed, so neither method throws to its caller.
 */
package com.ss.android.bytedcert.adapter;

import com.bytedance.mobsec.metasec.ml.c;
import com.bytedance.mobsec.metasec.ml.d;

public class SecSdkAdapter implements com.ss.android.cert.manager.adapter.SecSdkAdapter {
    @Override
    public void report(String aid, String micRoleList) {
        try {
            d.a(aid).a(micRoleList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postEventMessage(String aid, String eventMessage) {
        try {
            c bpeaManager = d.a(aid);
            // Only "camera_create" (second argument 0) and "camera_preview" (second argument 1)
            // send anything; any other name is ignored, and a null name makes the switch throw
            // NullPointerException, which the outer catch absorbs.
            switch (eventMessage) {
                case "camera_create":
                    try {
                        d.a_2 bpeaMessage = new d.a_2(0, 0, null);
                        bpeaManager.a(bpeaMessage);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case "camera_preview":
                    try {
                        d.a_2 bpeaMessage = new d.a_2(0, 1, null);
                        bpeaManager.a(bpeaMessage);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
