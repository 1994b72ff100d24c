// Stand-in for the human-verification (risk) SDK's second-check (SMS/password) config that the app hands in.
package com.bytedance.bdturing.twiceverify;

import android.app.Activity;

import java.util.HashMap;

public interface b_2 {
    String b();

    void a(HashMap<String, String> params, a_2 callback);

    void b(HashMap<String, String> params, a_2 callback);

    String c();

    void a();

    void a(Activity activity, String url);

    /** The answer of a second-check request. */
    interface a_2 {
    }
}
