/*
 * Turns account SDK API responses into the maps sent back over a Flutter MethodChannel.
 * handleSuccess starts from the delegate's current session key and user ID, then adds a ticket,
 * user info and extras according to the response's runtime type. handleFailure picks the error
 * details by type and hands them to the private handleError, which replies through result.error.
 * Both paths read or reply through shared static state: BDAccountPlugin.registrar must be set
 * before a success is reported, and any Throwable raised while replying is dropped.
 */
package com.bytedance.account;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.api.call.ValidateCodeResponse;
import com.bytedance.sdk.account.api.response.CheckCodeResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.query.EmailCheckRegisterQueryObj;
import com.bytedance.sdk.account.mobile.query.IUserQueryObj;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.account.model2.BDAccountPlatformEntity;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ResultWrapper {

    /**
     * Overload for failures with no profile key; it passes null, so the error map gets no
     * profileKey entry.
     */
    private static void handleError(MethodChannel.Result result,
                                    int code,
                                    String msg,
                                    int domain,
                                    String imageData,
                                    int retryTime) {
        handleError(result, code, msg, domain, imageData, retryTime, null);
    }

    /**
     * The error code goes to Flutter as a string, and the details map always carries domain (also
     * as a string) and retryTime.
     */
    private static void handleError(
            MethodChannel.Result result,
            int code,
            String msg,
            int domain,
            String imageData,
            int retryTime,
            String profileKey) {
        Map<String, Object> error = new HashMap<>();
        error.put("domain", String.valueOf(domain));
        // Captcha bytes are added only for non-empty image data; they are decoded from Base64
        // without padding into a byte array.
        if (imageData != null && !TextUtils.isEmpty(imageData)) {
            error.put("captchaImageData", Base64.decode(imageData, Base64.NO_PADDING));
        }
        error.put("retryTime", retryTime);
        if (profileKey != null) {
            error.put("profileKey", profileKey);
        }
        // A failure while replying is swallowed so it cannot propagate back into the SDK callback
        // that called this method.
        try {
            result.error(String.valueOf(code), msg, error);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Session key and user ID come from the delegate, not the response, so they reflect the
     * current login state.
     */
    static void handleSuccess(MethodChannel.Result result,
                              BaseApiResponse response) {
        Map<String, Object> success = new HashMap<>();
        success.put("success", true);
        success.put("sessionKey", BDAccountDelegate.instance(
                BDAccountPlugin.registrar
                        .context()).getSessionKey());
        success.put("userID", BDAccountDelegate.instance(
                BDAccountPlugin.registrar
                        .context()).getUserId());

        // These two ticket checks are independent; if a response matched both, the
        // ValidateCodeResponse ticket would overwrite the first.
        if (response instanceof CheckCodeResponse) {
            success.put("ticket", ((CheckCodeResponse) response).ticket);
        }

        if (response instanceof ValidateCodeResponse) {
            success.put("ticket", ((ValidateCodeResponse) response).getTicket());
        }

        // Mobile responses are checked before user responses. Only these two branches add an
        // extras map, so other response types reply without one.
        if (response instanceof MobileApiResponse) {
            MobileApiResponse ret = (MobileApiResponse) response;
            if (ret.mobileObj instanceof IUserQueryObj) {
                IBDAccountUserEntity userEntity = ((IUserQueryObj) ret.mobileObj).getUserInfo();
                if (userEntity != null) {
                    success.put("userInfo", mapOf(userEntity));
                }
            }
            Map<String, Object> extras = new HashMap<>();
            // is_register is the only extra filled, and only for email registration checks; every
            // other mobile response gets an empty extras map.
            if (ret.mobileObj instanceof EmailCheckRegisterQueryObj) {
                extras.put("is_register",
                           ((EmailCheckRegisterQueryObj) ret.mobileObj).isEmailRegister());
            }
            success.put("extras", extras);
        } else if (response instanceof UserApiResponse) {
            UserApiResponse ret = (UserApiResponse) response;
            IBDAccountUserEntity entity = ret.userInfo;
            if (entity != null) {
                success.put("userInfo", mapOf(entity));
            }
            Map<String, Object> extras = new HashMap<>();
            success.put("extras", extras);
        }

        try {
            result.success(success);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Copies entity fields under channel key names, for example secUserId becomes secUserID, plus
     * a connects list built from the bind map.
     */
    private static HashMap<String, Object> mapOf(IBDAccountUserEntity userEntity) {
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("countryCode", userEntity.countryCode);
        userInfo.put("email", userEntity.email);
        userInfo.put("mobile", userEntity.mobile);
        userInfo.put("isNewUser", userEntity.isNewUser);
        userInfo.put("secUserID", userEntity.secUserId);
        userInfo.put("hasPassword", userEntity.hasPassword);
        userInfo.put("sessionKey", userEntity.sessionKey);
        userInfo.put("userID", userEntity.userId);
        // getBindMap must return non-null, since connectsOf calls entrySet on it directly.
        userInfo.put("connects", connectsOf(userEntity.getBindMap()));
        return userInfo;
    }

    /**
     * Builds one map per bound platform, in the bind map's iteration order, keyed by the map
     * entry's key, with avatar and nickname.
     */
    private static List<Map<String, Object>> connectsOf(
            Map<String, BDAccountPlatformEntity> connectMap) {
        List<Map<String, Object>> connects = new LinkedList<>();

        Set<Map.Entry<String, BDAccountPlatformEntity>> entrySet = connectMap.entrySet();

        for (Map.Entry<String, BDAccountPlatformEntity> entry : entrySet) {
            BDAccountPlatformEntity entity = entry.getValue();

            Map<String, Object> connect = new HashMap<>();
            connect.put("platform", entry.getKey());
            connect.put("profileImageURL", entity.mAvatar);
            connect.put("platformScreenName", entity.mNickname);
            connects.add(connect);
        }

        return connects;
    }

    /**
     * retryTime is always 0 here. Only mobile responses can carry captcha data, and only user
     * responses carry a profile key.
     */
    static void handleFailure(MethodChannel.Result result,
                              BaseApiResponse response) {
        if (response instanceof MobileApiResponse) {
            String imageData = null;
            if (response.needPicCaptcha()) {
                // mobileObj is dereferenced whenever a picture captcha is required, so it must be
                // non-null in that case.
                imageData = ((MobileApiResponse) response).mobileObj.mErrorCaptcha;
            }
            handleError(result, response.error, response.errorMsg,
                        response.api, imageData, 0);
        } else if (response instanceof UserApiResponse) {
            String profileKey = ((UserApiResponse) response).getProfileKey();
            handleError(result, response.error, response.errorMsg,
                        response.api, null, 0, profileKey);
        } else {
            if (response != null) {
                handleError(result, response.error, response.errorMsg,
                            response.api, null, 0);
            } else {
                // A null response still produces a reply, with code "0", domain "0" and a fixed
                // message.
                handleError(result, 0, "response is null.", 0, null, 0);
            }
        }
    }
}
