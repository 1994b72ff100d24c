/*
 * Sends a login event through EventReporter. It fills a fixed set of parameters, including the sdk
 * version and auth source, then hands them to the caller's EventConfigurer before building and
 * sending.
 */
package com.bytedance.sdk.open.auth;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.image.EventReporter;

public class LoginEventReporter {
    public static ChangeQuickRedirect patchRedirect;

    public interface EventConfigurer {
        void configure(EventReporter.EventParams eventParams);
    }

    public static void reportLogin(String event, EventConfigurer configurer) {
        if (PatchProxy.proxy(new Object[]{event, configurer}, null, patchRedirect, true, 52305).isSupported) {
            return;
        }
        EventReporter.EventParams extra = new EventReporter.EventParams(event).put("params_for_special", "uc_login").put("enter_method", "other_inside").put("is_mobile_auth", (Integer) 1).put("auth_source", "external_tel").put("sdk_version", "5.6.0").put("client_app_type", (Integer) 1);
        // configurer is called without a null check, so callers must pass one; it runs after the
        // fixed entries are put.
        configurer.configure(extra);
        extra.build().send();
    }
}
