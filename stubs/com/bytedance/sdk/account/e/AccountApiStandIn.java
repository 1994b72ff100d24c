// Stand-in for the account SDK's API implementation: each call posts its values to a pass host path.
package com.bytedance.sdk.account.e;

import com.bytedance.sdk.account.a.a.b_2;
import com.bytedance.sdk.account.a.a.d_2;
import com.bytedance.sdk.account.a.a.f_2;
import com.bytedance.sdk.account.i.b.a.QueryCallback;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

final class AccountApiStandIn implements com.bytedance.sdk.account.api.IBDAccountAPI,
        com.bytedance.sdk.account.information.IBDInformationAPI, com.bytedance.sdk.account.api.IBDAccountPlatformAPI {
    private final e_2.Account account;

    AccountApiStandIn(e_2.Account account) {
        this.account = account;
    }

    private static Map<String, Object> form(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> with(Map<String, Object> map, Map<String, String> extra) {
        if (extra != null) {
            map.putAll(extra);
        }
        return map;
    }

    /** Posts and answers a plain callback; a login answer becomes the session. */
    private <R extends b_2> void send(String path, Map<String, Object> form, R response, com.bytedance.sdk.account.d_2 callback) {
        AccountNet.post(path, form, response, (r, data) -> {
            if (r.c) {
                account.login(data);
            }
            AccountNet.<R>to(callback).done(r, data);
        });
    }

    /** Posts a query whose result object (data in its o field) the response carries in k. */
    private <T extends com.bytedance.sdk.account.mobile.query.MobileQueryObj> void query(String path, Map<String, Object> form, T result,
            QueryCallback<T> callback) {
        d_2<T> response = new d_2<>();
        response.k = response.mobileObj = result;
        AccountNet.post(path, form, response, (r, data) -> {
            try {
                result.getClass().getField("o").set(result, data);
            } catch (ReflectiveOperationException ignored) {
                // every query result object has the field
            }
            result.jsonResult = data;
            result.mErrorCaptcha = r.captcha;
            if (r.c && result instanceof com.bytedance.sdk.account.mobile.query.UserQueryObj) {
                ((com.bytedance.sdk.account.mobile.query.UserQueryObj) result).userInfo = new com.ss.android.account.BDAccountUserEntity(r.rawResult);
            }
            if (r.c) {
                account.login(data);
            }
            AccountNet.<d_2<T>>to(callback).done(r, data);
        });
    }

    @Override
    public void a(String scene, Map<String, String> extra, com.bytedance.sdk.account.a.a.a_2<com.bytedance.sdk.account.a.a.c_2> callback) {
        AccountNet.post("/passport/user/logout/", with(form("logout_from", scene), extra), new com.bytedance.sdk.account.a.a.c_2(), (r, data) -> {
            if (r.c) {
                account.logout();
            }
            callback.a(r);
        });
    }

    @Override
    public void a(int codeType, com.bytedance.sdk.account.i.b.a.k callback) {
        com.bytedance.sdk.account.i.a.n result = new com.bytedance.sdk.account.i.a.n();
        d_2<com.bytedance.sdk.account.i.a.n> response = new d_2<>();
        response.k = response.mobileObj = result;
        AccountNet.post("/passport/refresh_captcha/", form("type", codeType), response, (r, data) -> {
            result.o = data;
            result.a = result.mNewCaptcha = data.optString("captcha", null);
            result.jsonResult = data;
            AccountNet.<d_2<com.bytedance.sdk.account.i.a.n>>to(callback).done(r, data);
        });
    }

    @Override
    public void a(String scene, com.bytedance.sdk.account.a.b.c_2 callback) {
        com.bytedance.sdk.account.a.d.d_2 response = new com.bytedance.sdk.account.a.d.d_2();
        AccountNet.post("/passport/account/info/v2/", form("scene", scene), response, (r, data) -> {
            if (r.rawResult != null) {
                r.i = r.userInfo = new com.ss.android.account.c_2(r.rawResult);
            }
            AccountNet.<com.bytedance.sdk.account.a.d.d_2>to(callback).done(r, data);
        });
    }

    @Override
    public void a(String email, String password, String emailCode, String recaptchaToken, com.bytedance.sdk.account.i.b.a.f_2 callback) {
        query("/passport/email/register/", form("email", email, "password", password, "code", emailCode,
                "recaptcha_token", recaptchaToken), new com.bytedance.sdk.account.i.a.f_2(), callback);
    }

    @Override
    public void a(String email, String password, String captcha, com.bytedance.sdk.account.i.b.a.e_2 callback) {
        query("/passport/email/login/", form("email", email, "password", password, "captcha", captcha),
                new com.bytedance.sdk.account.i.a.e_2(), callback);
    }

    @Override
    public void a(String email, String code, int codeType, String password, Map<String, String> extra, com.bytedance.sdk.account.a.b.b_2 callback) {
        send("/passport/email/check_code/", with(form("email", email, "code", code, "type", codeType, "password", password), extra),
                new com.bytedance.sdk.account.a.d.b_2(), callback);
    }

    @Override
    public void a(String password, String ticket, String captcha, Map<String, String> extra, com.bytedance.sdk.account.a.b.e_2 callback) {
        send("/passport/email/ticket_reset_password/", with(form("password", password, "ticket", ticket, "captcha", captcha), extra),
                new com.bytedance.sdk.account.a.d.f_2(), callback);
    }

    @Override
    public void a(String email, String captcha, String password, int codeType, String jumpUrl, String next, Map<String, String> extra, com.bytedance.sdk.account.i.b.a.h callback) {
        query("/passport/email/send_code/", with(form("email", email, "captcha", captcha, "password", password, "type", codeType,
                "redirect_url", jumpUrl, "next", next), extra), new com.bytedance.sdk.account.i.a.h(), callback);
    }

    @Override
    public void a(String email, String scene, Map<String, String> extra, com.bytedance.sdk.account.i.b.a.d_2 callback) {
        query("/passport/email/check_registered/", with(form("email", email, "scene", scene), extra),
                new com.bytedance.sdk.account.i.a.d_2(), callback);
    }

    @Override
    public void a(String email, String code, int codeType, String password, Map<String, String> extra, com.bytedance.sdk.account.i.b.a.g callback) {
        query("/passport/email/register_verify/", with(form("email", email, "code", code, "type", codeType, "password", password), extra),
                new com.bytedance.sdk.account.i.a.g(), callback);
    }

    @Override
    public void b(String email, String code, int codeType, String password, Map<String, String> extra, com.bytedance.sdk.account.i.b.a.g callback) {
        query("/passport/email/register_verify_login/", with(form("email", email, "code", code, "type", codeType, "password", password), extra),
                new com.bytedance.sdk.account.i.a.g(), callback);
    }

    @Override
    public void a(String mobile, String captcha, int codeType, int unbindExist, com.bytedance.sdk.account.i.b.a.l callback) {
        query("/passport/mobile/send_code/", form("mobile", mobile, "captcha", captcha, "type", codeType, "unbind_exist", unbindExist),
                new com.bytedance.sdk.account.i.a.o(), callback);
    }

    @Override
    public void a(String mobile, String captcha, int codeType, com.bytedance.sdk.account.i.b.a.l callback) {
        query("/passport/mobile/send_code/", form("mobile", mobile, "captcha", captcha, "type", codeType),
                new com.bytedance.sdk.account.i.a.o(), callback);
    }

    @Override
    public void a(String mobile, int codeType, int unbindExist, String ticket, int checkTicket, int autoRead, com.bytedance.sdk.account.i.b.a.l callback) {
        query("/passport/mobile/send_code/", form("mobile", mobile, "type", codeType, "unbind_exist", unbindExist, "ticket", ticket,
                "check_ticket", checkTicket, "auto_read", autoRead), new com.bytedance.sdk.account.i.a.o(), callback);
    }

    @Override
    public void a(String code, int codeType, boolean needTicket, int scene, Map<String, String> extra, com.bytedance.sdk.account.i.b.a.m callback) {
        send("/passport/mobile/validate_code/", with(form("code", code, "type", codeType, "need_ticket", needTicket ? 1 : 0, "scene", scene), extra),
                new com.bytedance.sdk.account.a.a.g(), callback);
    }

    @Override
    public void a(String mobile, String code, int codeType, com.bytedance.sdk.account.a.b.b_2 callback) {
        send("/passport/mobile/check_code/", form("mobile", mobile, "code", code, "type", codeType),
                new com.bytedance.sdk.account.a.d.b_2(), callback);
    }

    @Override
    public void a(String mobile, String password, String captcha, com.bytedance.sdk.account.i.b.a.i callback) {
        query("/passport/mobile/login/", form("mobile", mobile, "password", password, "captcha", captcha),
                new com.bytedance.sdk.account.i.a.j(), callback);
    }

    @Override
    public void a(String mobile, String code, String captcha, com.bytedance.sdk.account.i.b.a.j callback) {
        query("/passport/mobile/sms_login/", form("mobile", mobile, "code", code, "captcha", captcha),
                new com.bytedance.sdk.account.i.a.m(), callback);
    }

    @Override
    public void a(String mobile, String code, String captcha, String ticket, com.bytedance.sdk.account.i.b.a.c_2 callback) {
        query("/passport/mobile/change/", form("mobile", mobile, "code", code, "captcha", captcha, "ticket", ticket),
                new com.bytedance.sdk.account.i.a.c_2(), callback);
    }

    @Override
    public void a(String mobile, String code, String password, String captcha, com.bytedance.sdk.account.i.b.a.b_2 callback) {
        query("/passport/mobile/bind/", form("mobile", mobile, "code", code, "password", password, "captcha", captcha),
                new com.bytedance.sdk.account.i.a.b_2(), callback);
    }

    @Override
    public void a(String mobile, String code, String profileKey, String captcha, com.bytedance.sdk.account.i.b.a.a_2 callback) {
        query("/passport/mobile/bind_login/", form("mobile", mobile, "code", code, "profile_key", profileKey, "captcha", captcha),
                new com.bytedance.sdk.account.i.a.a_2(), callback);
    }

    @Override
    public void a(String mobile, String code, String captcha, int unbindExist, String notLoginTicket, String verifyTicket,
            Map<String, String> extra, com.bytedance.sdk.account.i.b.a.b_2 callback) {
        query("/passport/mobile/bind_without_password/", with(form("mobile", mobile, "code", code, "captcha", captcha,
                "unbind_exist", unbindExist, "not_login_ticket", notLoginTicket, "verify_ticket", verifyTicket), extra),
                new com.bytedance.sdk.account.i.a.b_2(), callback);
    }

    @Override
    public void a(String token, com.bytedance.sdk.account.a.b.a_2 callback) {
        send("/passport/cancel/login/", form("token", token), new com.bytedance.sdk.account.a.d.a_2(), callback);
    }

    // information API

    @Override
    public void a(int scene, com.bytedance.sdk.account.f.a.a.a_2 callback) {
        AccountNet.post("/passport/user/check_default_info/", form("scene", scene), new com.bytedance.sdk.account.f.a.a.c_2(), (r, data) -> {
            r.nameValid = data.optBoolean("is_name_valid");
            r.avatarValid = data.optBoolean("is_avatar_valid");
            r.show = data.optBoolean("show");
            r.name = data.optString("name", null);
            r.avatarUrl = data.optString("avatar_url", null);
            AccountNet.<com.bytedance.sdk.account.f.a.a.c_2>to(callback).done(r, data);
        });
    }

    @Override
    public void a(String avatarPath, com.bytedance.sdk.account.f.a.c.a_2 callback) {
        AccountNet.post("/passport/user/upload_avatar/", form("avatar_path", avatarPath), new com.bytedance.sdk.account.f.a.c.c_2(), (r, data) -> {
            r.k = r.webUri = data.optString("web_uri", null);
            AccountNet.<com.bytedance.sdk.account.f.a.c.c_2>to(callback).done(r, data);
        });
    }

    @Override
    public void a(String field, String scene, Map<String, String> extra, com.bytedance.sdk.account.d_2 callback) {
        AccountNet.post("/passport/user/info_field/", with(form("field", field, "scene", scene), extra), new com.bytedance.sdk.account.f.a.b_2(), (r, data) -> {
            r.k = data.opt(field);
            AccountNet.<com.bytedance.sdk.account.f.a.b_2>to(callback).done(r, data);
        });
    }

    @Override
    public void a(Map<String, String> values, Map<String, String> extra, String[] deleteKeys, com.bytedance.sdk.account.f.a.b.a_2 callback) {
        Map<String, Object> form = with(new HashMap<>(values == null ? new HashMap<>() : values), extra);
        if (deleteKeys != null && deleteKeys.length > 0) {
            form.put("delete_attrs", String.join(",", deleteKeys));
        }
        AccountNet.post("/passport/user/update/", form, new com.bytedance.sdk.account.f.a.b.c_2(), (r, data) -> {
            JSONObject current = data.optJSONObject("current_info");
            if (current != null) {
                r.currentInfo = r.k = auditInfo(current);
            }
            r.pgcAuditInfo = r.l = auditStatus(data.optJSONObject("pgc_audit_info"));
            r.verifiedAuditInfo = r.m = auditStatus(data.optJSONObject("verified_audit_info"));
            r.data = r.n = data.length() > 0 ? data : null;
            AccountNet.<com.bytedance.sdk.account.f.a.b.c_2>to(callback).done(r, data);
        });
    }

    private static com.bytedance.sdk.account.f.a.b.a.b_2 auditInfo(JSONObject json) {
        com.bytedance.sdk.account.f.a.b.a.b_2 info = new com.bytedance.sdk.account.f.a.b.a.b_2();
        info.name = json.optString("name", null);
        info.avatarUrl = json.optString("avatar_url", null);
        info.description = json.optString("description", null);
        return info;
    }

    private static com.bytedance.sdk.account.f.a.b.a.a_2 auditStatus(JSONObject json) {
        if (json == null) {
            return null;
        }
        com.bytedance.sdk.account.f.a.b.a.a_2 status = new com.bytedance.sdk.account.f.a.b.a.a_2();
        status.auditing = json.optBoolean("is_auditing");
        status.lastUpdateTime = json.optLong("last_update_time");
        JSONObject info = json.optJSONObject("audit_info");
        status.info = info == null ? null : auditInfo(info);
        return status;
    }

    // OAuth API

    @Override
    public void a(String platform, com.bytedance.sdk.account.a.a.a_2<b_2> callback) {
        AccountNet.post("/passport/auth/unbind/", form("platform", platform), new b_2(), (r, data) -> callback.a(r));
    }

    @Override
    public void a(String appId, String platform, String profileKey, int scene, String authCode, Map<String, String> extra, com.ss.android.account.g listener) {
        AccountNet.post("/passport/auth/switch_bind/", with(form("platform_app_id", appId, "platform", platform, "profile_key", profileKey,
                "scene", scene, "code", authCode), extra), new f_2(), (r, data) -> {
            if (r.c) {
                account.login(data);
                listener.b(r);
            } else if (data.has("confirm_tip")) {
                listener.a(r, data.optString("error_tip"), data.optString("confirm_tip"), data.optString("auth_token"));
            } else {
                listener.a(r);
            }
        });
    }

    @Override
    public void a(String platform, String appId, String profileKey, String authCode, boolean force, boolean login, Map<String, String> extra,
            com.bytedance.sdk.account.d_2<f_2> callback) {
        send("/passport/auth/change_bind/", with(form("platform", platform, "platform_app_id", appId, "profile_key", profileKey,
                "code", authCode, "force", force ? 1 : 0, "login", login ? 1 : 0), extra), new f_2(), callback);
    }

    @Override
    public void a(String appId, String accessToken, String openId, long expiresIn, Map<String, String> params, com.bytedance.sdk.account.d_2<f_2> callback) {
        send("/passport/auth/login_only/", with(form("platform_app_id", appId, "access_token", accessToken, "openid", openId,
                "expires_in", expiresIn), params), new f_2(), callback);
    }
}
