// Stand-in for the launcher badge SDK's settings store a_2: the enabled flag and the settings JSON, in a preferences file.
package com.ss.android.newmedia.redbadge.b;

import android.content.Context;
import android.content.SharedPreferences;

public final class a_2 {
    private final SharedPreferences prefs;

    private a_2(Context context) {
        prefs = context.getSharedPreferences("red_badge_settings", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        return new a_2(context.getApplicationContext());
    }

    public void a(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    public void a(String settings) {
        prefs.edit().putString("settings", settings).apply();
    }
}
