// Stand-in for the network stack's host dependency (ITTNetDepend), under the caller's obfuscated name: what the app supplies.
package com.bytedance.ttnet;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public interface d_2 {
    Context a();

    boolean b();

    /** The hosts whose requests carry the session token. */
    void a(String hosts);

    void a(String errorCode, JSONObject extraInfo);

    int a(Context context, String key, int def);

    String a(Context context, String key, String def);

    void a(Context context, Map<String, ?> values);

    void a(Context context, JSONObject tncConfig);

    void a(Context context, String eventName, String label, JSONObject extra);

    String[] c();

    String d();

    String e();

    String f();

    void g();

    ArrayList<String> h();

    int i();

    Map<String, String> j();
}
