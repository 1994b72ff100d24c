/*
 * Sets up a verification SDK manager for the account module and starts verification with it.
 * a(Context) collects the app version, app id, name, channel, language and AppLog device and
 * install ids into a BdTuringConfig. It picks the BOE or CN region from useBoe and stores the
 * manager built from that config in turing. a(int, String, callback) then starts verification on
 * the Activity returned by com.l.a.a.a_2.a() and forwards the SDK's two listener methods to the
 * account callback, so a(Context) has to run first on the same instance.
 */
package com.quatetix.aurora_account.verify;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.bytedance.bdturing.BdTuringConfig;
import com.bytedance.bdturing.verify.query.k;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.common.applog.AppLog;

import java.util.Locale;

import org.json.JSONObject;

public class TuringVerifier extends com.ss.android.account.a.a_2 {
    public static ChangeQuickRedirect changeQuickRedirect;



    /**
     * Assigned only in a(Context) and stays null until then; the verify method calls it directly.
     */
    private com.bytedance.bdturing.b_2 turing;  //turing manager
    private final boolean useBoe;
    /**
     * Used only as the constructor argument of VerifyConfig.
     */
    private String scene;

    public TuringVerifier(boolean useBoe, String scene) {
        this.useBoe = useBoe;
        this.scene = scene;
    }

    /**
     * integrated turing sdk
     * @param context context
     * @return Initialize result
     */
    @Override
    public boolean a(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2971);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Both stay null if the package lookup throws, and those nulls then go into the c() and
        // d() builder setters.
        String versionName = null;
        String versionCode = null;
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            // versionCode is an int, and appending an empty string turns it into text, so 42
            // becomes "42".
            versionCode = info.versionCode + "";

        } catch (Exception e) {
        }
        AppCommonContext appCommonContext = com.bytedance.news.common.service.manager.ServiceManager.getService(AppCommonContext.class);
        // The common app context comes from the service manager, and its numeric aid is turned
        // into a string for the first builder setter.
        long aid = appCommonContext.getAid();
        BdTuringConfig bdTuringConfig = new BdTuringConfig.a_2().
                a(String.valueOf(aid)).
                b(appCommonContext.getAppName()).
                c(versionName).
                d(versionCode).
                a(new VerifyConfig(scene)).
                e(Locale.getDefault().getLanguage()).
                f(appCommonContext.getChannel()).
                h(AppLog.getDeviceId()).
                g(AppLog.getInstallId()).
                a(useBoe ? BdTuringConfig.RegionType.REGION_BOE : BdTuringConfig.RegionType.REGION_CN)
                .a(new com.bytedance.bdturing.d_2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a(String s, JSONObject jsonObject) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{s, jsonObject}, this, changeQuickRedirect, false, 2967);
                        if (proxy.isSupported) {

                            return;
                        }

                        // The string and JSON object the SDK passes in are forwarded unchanged to
                        // com.ss.android.common.c.a_2.a.
                        com.ss.android.common.c.a_2.a(s, jsonObject);
                    }
                }).
                a(new com.bytedance.bdturing.a_2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String a() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2965);
                        if (proxy.isSupported) {
                            return (String) proxy.result;
                        }
                        // Returns the same two AppLog ids that were set on the builder through h()
                        // and g() above.
                        return AppLog.getDeviceId();
                    }

                    @Override
                    public String b() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2966);
                        if (proxy.isSupported) {
                            return (String) proxy.result;
                        }
                        return AppLog.getInstallId();
                    }

                    @Override
                    public String c() {

                        // This method skips the patch-proxy check and always returns an empty
                        // string.
                        return "";
                    }
                })
                .a(context);

        // The finished config goes to the object returned by b_2.a(), and the result replaces any
        // earlier turing. The method returns true once it gets this far, even when the version
        // info was missing.
        turing = com.bytedance.bdturing.b_2.a().a(bdTuringConfig);
        return true;
    }

    /**
     * start turing verify
     * @param type  turing type
     * @param verifyToken verifyToken
     * @param callback  callback
     */
    @Override
    public void a(int type, String verifyToken, com.ss.android.account.a.b_2.a_2 callback) {
        // The method returns void, so only isSupported is checked here and the proxy result is
        // ignored.
        if (PatchProxy.proxy(new Object[]{new Integer(type), verifyToken, callback}, this, changeQuickRedirect, false, 2970).isSupported) {
            return;
        }



        // The Activity is looked up each time verification starts, not stored.
        Activity activity = com.l.a.a.a_2.a();
        // verifyToken is wrapped in a new k, which is passed to turing.a together with the
        // listener below.
        k responseCallback = new k(verifyToken);
        turing.a(activity, responseCallback, new com.bytedance.bdturing.c_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(int i, JSONObject jsonObject) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{i, jsonObject}, this, changeQuickRedirect, false, 2969);
                if (proxy.isSupported) {
                    return;
                }

                // Both listener methods ignore the int and JSON they receive: the first only calls
                // callback.a() and the second only calls callback.b().
                callback.a();
            }

            @Override
            public void b(int i, JSONObject jsonObject) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{i, jsonObject}, this, changeQuickRedirect, false, 2968);
                if (proxy.isSupported) {
                    return;
                }
                callback.b();
            }
        });
    }
}
