/*
 * Exchanges an access token and secret from a result Bundle for an account session via
 * authByTokenAndSecret; BasePlatform registers its factory under "vk". Built from PlatformArgs,
 * start answers through a ResultCallback; built from a BindablePlatform owner, startBind answers
 * through a BindableEventForwarder. Each guard makes the other path a no-op. Both paths read the
 * bundle first and then make one API call.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class VkAuth extends PlatformHandler {
    public static ChangeQuickRedirect quickRedirect;
    private String accessToken;
    /**
     * Read with getInt, so a missing "user_id" becomes 0 rather than null.
     */
    private int userId;
    private String secret;
    /**
     * Read with getLong, so a missing "created" value becomes 0.
     */
    private long createdTime;
    private String email;
    private String phone;
    private String phoneAccessKey;
    private PlatformArgs.ResultCallback tokenCallback;
    private BindablePlatform.BindableEventForwarder profileCallback;
    String accessTokenKey = "access_token";
    String userIdKey = "user_id";
    String secretKey = "secret";
    String createdKey = "created";
    String emailKey = "email";
    String phoneKey = "phone";
    String phoneAccessKeyKey = "phone_access_key";

    static class VkAuthFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect quickRedirect;

        VkAuthFactory() {
        }

        @Override
        public PlatformHandler createFromRecord(PlatformArgs platformArgs) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platformArgs}, this, quickRedirect, false, 51050);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new VkAuth(platformArgs);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform bindablePlatform) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindablePlatform}, this, quickRedirect, false, 51051);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new VkAuth(bindablePlatform);
        }
    }

    VkAuth(BindablePlatform bindablePlatform) {
        super(bindablePlatform);
    }

    VkAuth(PlatformArgs platformArgs) {
        super(platformArgs);
    }

    private void readFromBundle(Bundle bundle) {
        // String keys absent from the bundle read as null. Email, phone and the phone access key
        // are stored on the instance, but the API calls here do not send them.
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51057).isSupported) {
            this.accessToken = bundle.getString("access_token");
            this.userId = bundle.getInt("user_id");
            this.secret = bundle.getString("secret");
            this.createdTime = bundle.getLong("created");
            this.email = bundle.getString("email");
            this.phone = bundle.getString("phone");
            this.phoneAccessKey = bundle.getString("phone_access_key");
        }
    }

    @Override
    void start(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51056).isSupported && this.args != null) {
            readFromBundle(bundle);
            this.tokenCallback = this.args.new ResultCallback();
            // 0L fills the expiry argument; createdTime is not passed in its place.
            this.args.accountApi.authByTokenAndSecret(this.args.appId, this.args.appSecret, this.accessToken, this.secret, 0L, this.args.extraParams, this.tokenCallback);
        }
    }

    @Override
    void startBind(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51059).isSupported && this.owner != null) {
            readFromBundle(bundle);
            // Each bind creates a fresh forwarder tied to the owner.
            this.profileCallback = this.owner.new BindableEventForwarder();
            this.owner.accountApi.authByTokenAndSecret(this.owner.appId, this.owner.appSecret, this.accessToken, this.secret, 0L, this.owner.extraParams, this.profileCallback);
        }
    }
}
