/*
 * Converts auth outcomes into AuthResponse objects that carry numeric result codes. fillErrorCode
 * rewrites an existing AuthResponse in place: it maps the expiresIn value to a negative result
 * code and derives detailErrorCode. buildResponse creates a new AuthResponse from an
 * account-service ApiResponse and sets expiresIn to 4.
 */
package com.bytedance.sdk.account.platform;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.api.response.ApiResponse;
import com.bytedance.sdk.account.platform.b.AuthResponse;
import com.bytedance.sdk.account.platform.b.AuthResult;

import java.util.Map;

public abstract class PlatformResultBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as null; subclasses such as BaseAccountPlatform create it before adding entries.
     */
    protected Map<String, String> extraParams;

    public void fillErrorCode(AuthResult authResult) {
        if (PatchProxy.proxy(new Object[]{authResult}, this, changeQuickRedirect, false, 50939).isSupported) {
            return;
        }
        // Results that are not an AuthResponse are left unchanged.
        if (authResult instanceof AuthResponse) {
            AuthResponse authResponse = (AuthResponse) authResult;
            // expiresIn selects the code: 1 maps to -1002, and 2 or 3 map to -1003. Any other
            // value maps to -1006, including the 4 that buildResponse sets.
            switch (authResponse.expiresIn) {
                case 1:
                    authResponse.resultCode = -1002;
                    break;
                case 2:
                case 3:
                    authResponse.resultCode = -1003;
                    break;
                default:
                    authResponse.resultCode = -1006;
                    break;
            }
            // detailErrorCode defaults to the mapped code. A numeric errorCodeText such as "1075"
            // overrides it, and non-numeric text keeps the default after the exception is printed.
            authResponse.detailErrorCode = authResponse.resultCode;
            try {
                if (!TextUtils.isEmpty(authResponse.errorCodeText)) {
                    authResponse.detailErrorCode = Integer.parseInt(authResponse.errorCodeText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The base result's token is copied into accessToken whatever the code mapping was.
            authResponse.accessToken = authResult.token;
        }
    }

    /**
     * remoteErrInfo becomes errorMessage, and authToken must be non-null.
     */
    public AuthResponse buildResponse(ApiResponse authToken, String remoteErrInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{authToken, remoteErrInfo}, this, changeQuickRedirect, false, 50938);
        if (result.isSupported) {
            return (AuthResponse) result.result;
        }
        AuthResponse authResponse = new AuthResponse();
        authResponse.errorMessage = remoteErrInfo;
        authResponse.expiresIn = 4;
        authResponse.errorCodeText = String.valueOf(authToken.code);
        authResponse.errorDescription = authToken.description;
        authResponse.nonce = authToken.nonce;
        authResponse.detailErrorCode = authToken.errorCode;
        authResponse.accessToken = authToken.accessToken;
        authResponse.resultCode = authToken.code;
        // openId also takes the description, just as errorDescription does.
        authResponse.openId = authToken.description;

        // If data is null, extraJson stays unset.
        if (authToken.data != null) {
            authResponse.extraJson = authToken.data.optJSONObject("data");
        }

        // Only code 1075 copies the extra token fields. For any other code, issuedAt, userId,
        // refreshToken, expiresAt and grantedScope keep their defaults from the new AuthResponse.
        if (authToken.code == 1075) {
            authResponse.issuedAt = authToken.issuedAt;
            authResponse.userId = authToken.userId;
            authResponse.refreshToken = authToken.refreshToken;
            authResponse.expiresAt = authToken.expiresAt;
            authResponse.grantedScope = authToken.scope;
        }
        return authResponse;
    }
}
