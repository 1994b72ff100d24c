// Stand-in for the Npth crash SDK (the SDK is not in this build; crashes go nowhere).
package com.bytedance.crash;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Npth {
    private static final List<AttachUserData> sUserData = new CopyOnWriteArrayList<>();

    private static volatile ICommonParams sCommonParams;

    public static void init(android.content.Context context, ICommonParams params, boolean javaCrash, boolean nativeCrash,
                            boolean anrCrash) {
        sCommonParams = params;
    }

    public static ICommonParams getCommonParams() {
        return sCommonParams;
    }

    public static void addAttachUserData(AttachUserData userData, CrashType crashType) {
        sUserData.add(userData);
    }
}
