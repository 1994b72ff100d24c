/*
 * Carrier of authorization parameters built through AuthRequestBuilder. The private constructor
 * replaces null scope sets and null extras with empty ones, so readers such as
 * DouyinAuthCoordinator.buildRequest can use them without null checks.
 */
package com.bytedance.sdk.account.platform.b;

import android.net.Uri;
import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashSet;
import java.util.Set;

/**
 * AuthRequest：授权请求参数（支持 scope、state 等）
 */
public class AuthRequest {
    public final Set<String> scopes;
    public final Set<String> optionalScopes;
    public final Set<String> extraScopes;
    public final String state;
    public final String callerLocalEntry;
    public final Bundle extras;
    public final String clientKey;
    public final String clientTicket;
    public final Uri redirectUri;
    public final String authTicket;
    public final String maskPhoneNumber;
    public final int platformType;
    public final String customParam;

    /**
     * Sets and the Bundle are taken from the builder by reference, not copied. The final fields
     * keep those references fixed but their contents stay mutable, as when
     * authorizeWithConfirmCheck puts not_skip_confirm into extras.
     */
    private AuthRequest(AuthRequestBuilder builder) {
        scopes = builder.scopes != null ? builder.scopes : new HashSet<>();
        optionalScopes = builder.optionalScopes != null ? builder.optionalScopes : new HashSet<>();
        extraScopes = builder.extraScopes != null ? builder.extraScopes : new HashSet<>();
        state = builder.state;
        callerLocalEntry = builder.callerLocalEntry;
        extras = builder.extras != null ? builder.extras : new Bundle();
        clientKey = builder.clientKey;
        clientTicket = builder.clientTicket;
        redirectUri = builder.redirectUri;
        authTicket = builder.authTicket;
        maskPhoneNumber = builder.maskPhoneNumber;
        platformType = builder.platformType;
        customParam = builder.customParam;
    }

    /**
     * Only scopes, state, callerLocalEntry and platformType have setters here. Every other field
     * keeps its default of null or 0, so an unset platformType of 0 selects the default branch of
     * DouyinAuthPlatform.authorize.
     */
    public static class AuthRequestBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        Set<String> scopes;
        Set<String> optionalScopes;
        Set<String> extraScopes;
        String state;
        String callerLocalEntry;
        Bundle extras;
        String clientKey;
        String clientTicket;
        Uri redirectUri;
        String authTicket;
        String maskPhoneNumber;
        int platformType;
        String customParam;

        public AuthRequestBuilder setScopes(Set<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public AuthRequestBuilder setState(String state) {
            this.state = state;
            return this;
        }

        public AuthRequestBuilder setCallerLocalEntry(String callerLocalEntry) {
            this.callerLocalEntry = callerLocalEntry;
            return this;
        }

        public AuthRequestBuilder setPlatformType(int platformType) {
            this.platformType = platformType;
            return this;
        }

        /**
         * When PatchProxy reports isSupported, its result is returned instead. Otherwise a new
         * request is made from the builder's current fields, so one builder can produce several
         * requests that share the same sets.
         */
        public AuthRequest build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51115);
            if (result.isSupported) {
                return (AuthRequest) result.result;
            }
            return new AuthRequest(this);
        }
    }
}
