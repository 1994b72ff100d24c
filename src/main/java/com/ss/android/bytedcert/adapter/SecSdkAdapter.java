package com.ss.android.bytedcert.adapter;

import com.bytedance.mobsec.metasec.ml.c_2;
import com.bytedance.mobsec.metasec.ml.d_2;

public class SecSdkAdapter implements com.ss.android.cert.manager.adapter.SecSdkAdapter {
    @Override
    public void report(String aid, String micRoleList) {
        // Every failure, Errors included, is printed and swallowed, so reporting never throws into
        // the caller.
        try {
            d_2.a(aid).a(micRoleList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postEventMessage(String aid, String eventMessage) {
        try {
            c_2 bpeaManager = d_2.a(aid);
            // Only "camera_create" and "camera_preview" send a message; any other string does
            // nothing, and a null eventMessage throws into the outer catch.
            switch (eventMessage) {
                case "camera_create":
                    try {
                        // The two events differ only in the second argument: 0 for create, 1 for
                        // preview.
                        d_2.a_2 bpeaMessage = new d_2.a_2(0, 0, null);
                        bpeaManager.a(bpeaMessage);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case "camera_preview":
                    try {
                        d_2.a_2 bpeaMessage = new d_2.a_2(0, 1, null);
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
