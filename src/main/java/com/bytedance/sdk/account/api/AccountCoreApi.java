package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.callback.MobileApiCallback;
import java.util.Map;

/** The account API's core: the platform logins and the carrier (one-key) login. */
public interface AccountCoreApi extends UrlBuilder {
    void carrierLogin(String accessToken, String netType, Map<String, String> extra, MobileApiCallback callback);

    void carrierLoginWithAppId(String accessToken, String netType, String carrierAppId, Map<String, String> extra, MobileApiCallback callback);
}
