// Stand-in for the account SDK's entry point: the session (told to the app's monitor), the account, OAuth and information APIs.
package com.bytedance.sdk.account.e;

import android.content.Context;
import android.content.SharedPreferences;
import com.bytedance.sdk.account.a.b_2;
import com.bytedance.sdk.account.a.c_2;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public final class e_2 {
    private static Account account;

    private e_2() {
    }

    /** The session of the logged-in user. */
    public static synchronized Account a(Context context) {
        Context app = context.getApplicationContext();
        if (account == null || account.context != app) {
            account = new Account(app);
        }
        return account;
    }

    public static com.bytedance.sdk.account.api.f_2 b(Context context) {
        return new AccountApiStandIn(a(context));
    }

    public static com.bytedance.sdk.account.a.i c(Context context) {
        return new AccountApiStandIn(a(context));
    }

    public static com.bytedance.sdk.account.f.b_2 d(Context context) {
        return new AccountApiStandIn(a(context));
    }

    /** The login state, kept in preferences; listeners hear of logins and logouts. */
    public static final class Account {
        final Context context;
        private final SharedPreferences prefs;
        private final List<c_2> listeners = new CopyOnWriteArrayList<>();

        Account(Context context) {
            this.context = context;
            prefs = context.getSharedPreferences("account_session", Context.MODE_PRIVATE);
        }

        /** logged in */
        public boolean b() {
            return prefs.getBoolean("is_login", false);
        }

        /** session key */
        public String a() {
            return prefs.getString("session_key", "");
        }

        /** user id */
        public String c() {
            return prefs.getString("user_id", "");
        }

        /** secure user id */
        public String d() {
            return prefs.getString("sec_user_id", "");
        }

        /** avatar url */
        public String e() {
            return prefs.getString("avatar_url", "");
        }

        /** screen name */
        public String f() {
            return prefs.getString("screen_name", "");
        }

        /** bound mobile */
        public String g() {
            return prefs.getString("mobile", "");
        }

        public void a(c_2 listener) {
            listeners.add(listener);
        }

        /** Stores the session that a login answer carries and tells the listeners. */
        public void login(JSONObject data) {
            if (!data.has("session_key")) {
                return;
            }
            prefs.edit().putBoolean("is_login", true)
                    .putString("session_key", data.optString("session_key"))
                    .putString("user_id", data.optString("user_id"))
                    .putString("sec_user_id", data.optString("sec_user_id"))
                    .putString("screen_name", data.optString("screen_name"))
                    .putString("avatar_url", data.optString("avatar_url"))
                    .putString("mobile", data.optString("mobile"))
                    .apply();
            tellMonitor(data.optLong("user_id"), data.optString("session_key"));
            notify(0);
        }

        public void logout() {
            prefs.edit().clear().apply();
            tellMonitor(0L, null);
            notify(1);
        }

        /** The app's named configuration (TTAccountInit) hears the logged-in user and session, for its app log. */
        private static void tellMonitor(long userId, String sessionKey) {
            com.ss.android.TTAccountConfig config = com.ss.android.account.TTAccountInit.getConfig();
            com.bytedance.sdk.account.utils.IMonitor monitor = config == null ? null : config.getMonitor();
            if (monitor != null) {
                monitor.setAppLogInfo(userId, sessionKey);
            }
        }

        private void notify(int kind) {
            for (c_2 listener : listeners) {
                listener.a(new b_2(kind));
            }
        }
    }
}
