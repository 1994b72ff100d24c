/*
 * Every default method passes its arguments unchanged and in order to an f_2 method, so an
 * implementation only has to supply f_2. Many f_2 overloads named a have the same arity, and some
 * have the same parameter types apart from the callback. So the callback class chosen here is what
 * picks the request.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.callback.CheckCodeCallback;
import com.bytedance.sdk.account.api.callback.GetAccountInfoCallback;
import com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback;
import com.bytedance.sdk.account.mobile.thread.call.BindLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.ChangeMobileNumCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailCheckRegisterCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterVerifyCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.LoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.ValidateCodeCallBack;
import java.util.Map;

/**
 * The account API under its own names: the same requests as f_2 (the name the account SDK's
 * obfuscated callers use), whose named callbacks are its callbacks.
 */
public interface IBDAccountAPI extends f_2 {
    /**
     * The raw cast lets an AbsApiCall, which extends a_2 with another type argument, stand in for
     * f_2's a_2<c_2> logout parameter. The suppression covers that unchecked conversion.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void logout(String scene, Map<String, String> extra, AbsApiCall<LogoutApiResponse> call) {
        a(scene, extra, (com.bytedance.sdk.account.a.a.a_2) call);
    }

    default void refreshCaptcha(int codeType, RefreshCaptchaCallback callback) {
        // Among f_2's methods, only the captcha fetch takes an int and then a callback.
        a(codeType, callback);
    }

    default void getNewAccountInfo(String scene, GetAccountInfoCallback callback) {
        // This shares its String-plus-callback shape with the account-closing token request;
        // GetAccountInfoCallback's type selects the account info fetch.
        a(scene, callback);
    }

    default void registerWithEmail(String email, String password, String emailCode, String recaptchaToken, EmailRegisterQueryCallback callback) {
        // Four strings and a callback also fit the phone change, phone binding and bind-login
        // requests. Only the callback type routes this call to email registration.
        a(email, password, emailCode, recaptchaToken, callback);
    }

    default void loginWithEmail(String email, String password, String captcha, EmailLoginQueryCallback callback) {
        // This has the same shape as login and quickLogin; the EmailLoginQueryCallback type alone
        // makes it the email password login.
        a(email, password, captcha, callback);
    }

    default void emailCheckCode(String email, String code, int codeType, String password, Map<String, String> extra, CheckCodeCallback callback) {
        a(email, code, codeType, password, extra, callback);
    }

    default void emailTicketResetPassword(String password, String ticket, String captcha, Map<String, String> extra, TicketResetPasswordCallback callback) {
        a(password, ticket, captcha, extra, callback);
    }

    default void emailSendCode(String email, String captcha, String password, int codeType, String jumpUrl, String next, Map<String, String> extra, EmailSendCodeCallback callback) {
        a(email, captcha, password, codeType, jumpUrl, next, extra, callback);
    }

    default void emailCheckRegister(String email, String scene, Map<String, String> extra, EmailCheckRegisterCallback callback) {
        a(email, scene, extra, callback);
    }

    default void emailRegisterVerify(String email, String code, int codeType, String password, Map<String, String> extra, EmailRegisterVerifyCallback callback) {
        // This has the same parameters as emailCheckCode, and the callback type picks register
        // verification. emailRegisterVerifyLogin sends the same list to b instead.
        a(email, code, codeType, password, extra, callback);
    }

    default void emailRegisterVerifyLogin(String email, String code, int codeType, String password, Map<String, String> extra, EmailRegisterVerifyCallback callback) {
        // Calls b, the verify-and-login request, rather than a.
        b(email, code, codeType, password, extra, callback);
    }

    default void sendCode(String mobile, String captcha, int codeType, int unbindExist, SendCodeCallback callback) {
        a(mobile, captcha, codeType, unbindExist, callback);
    }

    default void sendCode2(String mobile, String captcha, int codeType, SendCodeCallback callback) {
        // Omits unbindExist, so f_2's four-argument overload gets no value for it and any default
        // is up to the implementation.
        a(mobile, captcha, codeType, callback);
    }

    default void sendCode2(String mobile, int codeType, int unbindExist, String ticket, int checkTicket, int autoRead, SendCodeCallback callback) {
        // Takes no captcha; the ticket, checkTicket and autoRead values go through as given.
        a(mobile, codeType, unbindExist, ticket, checkTicket, autoRead, callback);
    }

    default void requestValidateSMSCode(String code, int codeType, boolean needTicket, int scene, Map<String, String> extra, ValidateCodeCallBack callback) {
        a(code, codeType, needTicket, scene, extra, callback);
    }

    default void login(String mobile, String password, String captcha, LoginQueryCallback callback) {
        a(mobile, password, captcha, callback);
    }

    default void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback) {
        // This has the same shape as login; the QuickLoginCallback type selects the SMS code
        // login.
        a(mobile, code, captcha, callback);
    }

    default void changeMobileNum(String mobile, String code, String captcha, String ticket, ChangeMobileNumCallback callback) {
        a(mobile, code, captcha, ticket, callback);
    }

    default void bindMobile(String mobile, String code, String password, String captcha, BindMobileCallback callback) {
        // Takes the same four strings as bindLogin and changeMobileNum. The third string is the
        // password here, where bindLogin sends a profile key.
        a(mobile, code, password, captcha, callback);
    }

    default void bindLogin(String mobile, String code, String profileKey, String captcha, BindLoginCallback callback) {
        a(mobile, code, profileKey, captcha, callback);
    }
}
