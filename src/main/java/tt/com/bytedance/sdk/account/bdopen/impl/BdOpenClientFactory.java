/*
 * Builds BdOpenAuthClientImpl instances after checking the config; the two-argument form passes a
 * null permission list.
 */
package tt.com.bytedance.sdk.account.bdopen.impl;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import tt.com.bytedance.sdk.account.common.model.AuthPermission;
import tt.com.bytedance.sdk.account.bdopen.api.BdOpenAuthClient;

public class BdOpenClientFactory {

    public static BdOpenAuthClient createClient(Context context, ClientConfig cfg) {
        return createClient(context, cfg, null);
    }

    public static BdOpenAuthClient createClient(Context context, ClientConfig cfg, List<AuthPermission> configPermissions) {
        // A null config or an empty client key fails with IllegalStateException before any client
        // is built.
        if(cfg == null || TextUtils.isEmpty(cfg.clientKey)) {
            throw new IllegalStateException("no init client key");
        }
        return new BdOpenAuthClientImpl(context, cfg, configPermissions);
    }
}
