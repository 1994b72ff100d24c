/*
 * Turns account SDK responses into the maps sent back over a Flutter MethodChannel.Result, either
 * as a success reply or as an error reply. replyWithResponse picks the error fields by response
 * type and hands them to sendError or sendErrorWithProfileKey. sendAccountSuccess builds the
 * success map, using toUserInfoMap and toConnectsList to flatten the user and its linked
 * platforms. Each method first offers its call to PatchProxy through the shared static
 * changeQuickRedirect and returns early when the proxy reports it as supported. Exceptions thrown
 * while replying are swallowed, so callers never see them.
 */
package com.bytedance.account;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.api.call.TicketResponse;
import com.bytedance.sdk.account.api.call.UserResponse;
import com.bytedance.sdk.account.api.response.AuthApiResponse;
import com.bytedance.sdk.account.api.response.BaseApiResponse;
import com.bytedance.sdk.account.api.response.LoginApiResponse;
import com.bytedance.sdk.account.api.response.TicketApiResponse;
import com.bytedance.sdk.account.internal.result.AuthorizeResult;
import com.bytedance.sdk.account.internal.result.LoginResult;
import com.bytedance.sdk.account.internal.result.RegisterResult;
import com.bytedance.sdk.account.manager.AccountManager;
import com.bytedance.sdk.account.model.UserInfo;
import com.ss.android.account.model.PlatformConnect;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AccountResultHelper {
    /**
     * Shared by every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same as sendErrorWithProfileKey with a null profile key, so the error details never carry a
     * "profileKey" entry.
     */
    private static void sendError(MethodChannel.Result result, int code, String description, int actionType, String captchaImgData, int ticketCount, int subCode, String subMessage, Map<String, Object> extra) {
        if (PatchProxy.proxy(new Object[]{result, new Integer(code), description, new Integer(actionType), captchaImgData, new Integer(ticketCount),
                new Integer(subCode), subMessage, extra}, null, changeQuickRedirect, true, 4530).isSupported) {
            return;
        }
        sendErrorWithProfileKey(result, code, description, actionType, captchaImgData, ticketCount, subCode, subMessage, null, extra);
    }

    /**
     * The numeric code is sent as a string error code and the rest goes into a details map. For
     * example, code 1011 and actionType 3 become error("1011", description, {"domain": "3",
     * "retryTime": 0, "subCode": ...}).
     */
    private static void sendErrorWithProfileKey(MethodChannel.Result result, int code, String description, int actionType, String captchaImgData, int ticketCount, int subCode, String subMessage, String profileKey, Map<String, Object> extra) {
        if (PatchProxy.proxy(new Object[]{result, new Integer(code), description, new Integer(actionType), captchaImgData, new Integer(ticketCount),
                new Integer(subCode), subMessage, profileKey, extra}, null, changeQuickRedirect, true, 4527).isSupported) {
            return;
        }
        Map<String, Object> dictionary = new HashMap<>();

        dictionary.put("domain", String.valueOf(actionType));
        // The captcha arrives as unpadded Base64 text and is sent to Flutter as decoded bytes; a
        // null or empty captcha leaves the key out.
        if (captchaImgData != null && !TextUtils.isEmpty(captchaImgData)) {
            dictionary.put("captchaImageData", Base64.decode(captchaImgData, Base64.NO_PADDING));
        }
        // Unlike domain and subCode this stays an Integer; every caller in this class passes 0.
        dictionary.put("retryTime", ticketCount);
        dictionary.put("subCode", String.valueOf(subCode));
        if (subMessage != null) {
            dictionary.put("subMsg", subMessage);
        }

        if (profileKey != null) {
            dictionary.put("profileKey", profileKey);
        }

        // Added last, so a key in extra overrides a same-named entry built above.
        if (extra != null) {
            dictionary.putAll(extra);
        }

        // Any Throwable from the reply is dropped, so a failed reply ends silently.
        try {
            result.error(String.valueOf(code), description, dictionary);
        } catch (Throwable ignore) {

        }
    }

    /**
     * The session key and user id are read from AccountManager, not from the response, so
     * AccountFlutterPlugin.context must be set before this runs.
     */
    static void sendAccountSuccess(MethodChannel.Result result, BaseApiResponse response) {
        if (PatchProxy.proxy(new Object[]{result, response}, null, changeQuickRedirect, true, 4528).isSupported) {
            return;
        }
        Map<String, Object> dictionary = new HashMap<>();
        dictionary.put("success", true);

        String sessionKey = AccountManager.get(AccountFlutterPlugin.context).getSessionKey();
        dictionary.put("sessionKey", sessionKey);
        String userId = AccountManager.get(AccountFlutterPlugin.context).getUserId();
        dictionary.put("userID", userId);

        if (response instanceof TicketResponse) {
            dictionary.put("ticket", ((TicketResponse) response).ticket);
        }

        // If a response is both ticket types, this value overwrites the one put just above.
        if (response instanceof TicketApiResponse) {
            dictionary.put("ticket", ((TicketApiResponse) response).getTicket());
        }

        // 设置用户信息
        UserInfo user = null;
        // Only the first matching response type is used. The "extras" map is added only for
        // AuthApiResponse and LoginApiResponse, so the other branches reply without it.
        if (response instanceof AuthApiResponse) {
            AuthApiResponse authResponse = (AuthApiResponse) response;
            if (authResponse.authResult instanceof LoginResult) {
                user = ((LoginResult) authResponse.authResult).getUserInfo();
                if (user != null) {
                    dictionary.put("userInfo", toUserInfoMap(user));
                }
            } else if (authResponse.authResult instanceof AuthorizeResult) {
                user = ((AuthorizeResult) authResponse.authResult).getUserInfo();
                if (user != null) {
                    dictionary.put("userInfo", toUserInfoMap(user));
                }
            }

            // 添加扩展信息
            Map<String, Object> extras = new HashMap<>();
            // Checked apart from the Login/Authorize chain, so a RegisterResult adds is_register
            // whether or not a user was found above.
            if (authResponse.authResult instanceof RegisterResult) {
                extras.put("is_register", ((RegisterResult) authResponse.authResult).isRegister());
            }

            dictionary.put("extras",extras);
        } else if (response instanceof LoginApiResponse) {
            user = ((LoginApiResponse) response).userInfo;
            if (user != null) {
                dictionary.put("userInfo", toUserInfoMap(user));
            }
            dictionary.put("extras", new HashMap<>());
        } else if (response instanceof UserResponse) {
            user = ((UserResponse) response).getUserInfo();
            if (user != null) {
                dictionary.put("userInfo", toUserInfoMap(user));
            }
        } else if (response.rawResult != null) {
            try {
                user = new UserInfo(response.rawResult);
                user.parse();
                dictionary.put("userInfo", toUserInfoMap(user));
            } catch (Exception ignore) { }
        }

        try {
            result.success(dictionary);
        } catch (Throwable ignore) {

        }
    }

    /**
     * Copies the UserInfo fields into camelCase keys and nests the linked platforms as a list
     * under "connects".
     */
    private static HashMap<String, Object> toUserInfoMap(UserInfo user) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{user}, null, changeQuickRedirect, true, 4531);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, Object> item = new HashMap<>();
        item.put("countryCode", user.countryCode);
        item.put("email", user.email);
        item.put("mobile", user.mobile);
        item.put("isNewUser", user.isNewUser);
        item.put("secUserID", user.secUserId);
        item.put("hasPassword", user.hasPassword);
        item.put("sessionKey", user.sessionKey);
        item.put("userID", user.userId);
        item.put("connects", toConnectsList(user.getConnects()));
        return item;
    }

    /**
     * Builds one map per linked platform, with the entry key as "platform"; the list order follows
     * the map's iteration order.
     */
    private static List<Map<String, Object>> toConnectsList(Map<String, PlatformConnect> connects) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{connects}, null, changeQuickRedirect, true, 4529);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<Map<String, Object>> connectsList = new LinkedList<>();
        for (Map.Entry<String, PlatformConnect> entry : connects.entrySet()) {
            PlatformConnect connect = entry.getValue();
            Map<String, Object> connectMap = new HashMap<>();
            connectMap.put("platform", entry.getKey());
            connectMap.put("profileImageURL", connect.profileImageUrl);
            connectMap.put("platformScreenName", connect.screenName);
            connectMap.put("platformUID", connect.platformUid);
            connectsList.add(connectMap);
        }
        return connectsList;
    }

    /**
     * Chooses the error payload by response type. AuthApiResponse adds captcha and cancel info,
     * LoginApiResponse adds profile key, tickets, cancel info and confirm tip, any other response
     * sends the bare codes, and null sends code 0.
     */
    static void replyWithResponse(MethodChannel.Result result, BaseApiResponse response) {
        if (PatchProxy.proxy(new Object[]{result, response}, null, changeQuickRedirect, true, 4525).isSupported) {
            return;
        }
        if (response instanceof AuthApiResponse) {
            AuthApiResponse authResponse = (AuthApiResponse) response;

            String captchaData = null;
            // Captcha data is attached only when the response asks for a captcha and an authResult
            // exists to read it from.
            if (response.needCaptcha() && authResponse.authResult != null) {
                captchaData = authResponse.authResult.captcha;
            }

            JSONObject jsonObject = null;
            if (authResponse.authResult != null && authResponse.authResult.rawResult != null) {
                jsonObject = authResponse.authResult.rawResult.optJSONObject("data");
            }

            // CancelInfo
            Map<String, Object> extra = new HashMap<>();
            // optString and optLong fall back to "" and 0, so a "data" object without these keys
            // still yields a cancelInfo of {"token": "", "cancelTime": 0}.
            if (jsonObject != null) {
                extra.put("cancelInfo", buildCancelInfo(jsonObject.optString("token"), jsonObject.optLong("cancel_time")));
            }

            sendError(result, response.errorCode, response.errorMsg, response.actionType, captchaData, 0, response.subErrorCode, response.subErrorMsg, extra);
        } else if (response instanceof LoginApiResponse) {
            LoginApiResponse loginResponse = (LoginApiResponse) response;
            String profileKey = loginResponse.getProfileKey();

            // 构建回调额外参数
            Map<String, Object> extra = new HashMap<>();
            // 验证标示
            String verifyTicket = loginResponse.verifyTicket;
            String notLoginTicket = loginResponse.notLoginTicket;

            // Raw JSON is read only when a ticket is missing. optString returns "" for an absent
            // key, so once "data" exists a missing ticket becomes "" instead of null. For example,
            // verifyTicket "v1", a null notLoginTicket and data {} send "v1" and "".
            if (verifyTicket == null || notLoginTicket == null) {
                if (response.rawResult != null) {
                    JSONObject jsonObject = response.rawResult.optJSONObject("data");
                    if (jsonObject != null && verifyTicket == null) {
                        verifyTicket = jsonObject.optString("verify_ticket");
                    }

                    if (jsonObject != null && notLoginTicket == null) {
                        notLoginTicket = jsonObject.optString("not_login_ticket");
                    }
                }
            }
            // Both keys are always present in extra, possibly with null values.
            extra.put("verifyTicket", verifyTicket);
            extra.put("notLoginTicket", notLoginTicket);

            // CancelInfo
            extra.put("cancelInfo", buildCancelInfo(loginResponse.cancelToken, loginResponse.cancelTime));

            // ConformTip
            extra.put("conformTip", loginResponse.confirmTip);

            sendErrorWithProfileKey(result, response.errorCode, response.errorMsg, response.actionType, null, 0, response.subErrorCode, response.subErrorMsg, profileKey, extra);
        } else if (response != null) {
            sendError(result, response.errorCode, response.errorMsg, response.actionType, null, 0, response.subErrorCode, response.subErrorMsg, null);
        } else {
            // A null response still gets an error reply, with code, domain and subCode all "0".
            sendError(result, 0, "response is null.", 0, null, 0, 0, null, null);
        }
    }

    /**
     * Wraps the cancel token and time in the map shape the Flutter side receives as "cancelInfo";
     * the time is boxed as a Long.
     */
    static Map<String, Object> buildCancelInfo(String token, long cancelTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, new Long(cancelTime)}, null, changeQuickRedirect, true, 4526);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("token", token);
        info.put("cancelTime", cancelTime);
        return info;
    }
}
