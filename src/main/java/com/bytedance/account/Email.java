/*
 * Connects Flutter method-channel calls for email accounts to the IBDAccountAPI SDK. Each method
 * reads named arguments from the MethodCall, starts one asynchronous SDK request, and gives an
 * anonymous callback the final Result it was called with. Every callback path ends in one
 * ResultWrapper reply. onSuccess goes to handleSuccess, while onError and both captcha demands go
 * to handleFailure, so Dart sees a captcha demand only as a failed response. The constructor sets
 * the accountAPI and plugin fields once, and all methods share them; nothing else is stored
 * between calls.
 */
package com.bytedance.account;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.callback.CheckCodeCallback;
import com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback;
import com.bytedance.sdk.account.api.response.CheckCodeResponse;
import com.bytedance.sdk.account.api.response.TicketResetPasswordResponse;
import com.bytedance.sdk.account.mobile.query.EmailCheckRegisterQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailRegisterQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailRegisterVerifyQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailSendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.EmailCheckRegisterCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterVerifyCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Keeps no per-request state, since each request's Result lives only inside its own callback, so
 * overlapping calls from Dart do not share anything but the two fields.
 */
class Email {
    /**
     * Every handler dereferences this field, so it has to be non-null before any method here is
     * called.
     */
    IBDAccountAPI accountAPI;
    BDAccountPlugin plugin;

    Email(IBDAccountAPI accountAPI, BDAccountPlugin plugin) {
        this.accountAPI = accountAPI;
        this.plugin = plugin;
    }

    /**
     * Reads the email, password, emailed code and recaptcha token as Strings. A key missing from
     * the call reads as null and is passed on unchanged. A value of another type fails with
     * ClassCastException at the assignment, because MethodCall.argument casts to the declared
     * type.
     */
    void registerWithEmail(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String password = call.argument("password");
        String emailCode = call.argument("emailCode");
        String recaptchaToken = call.argument("recaptchaToken");
        // Result is final so the anonymous callback can capture it; the SDK answers later, so this
        // method returns before Dart gets its reply.
        accountAPI.registerWithEmail(email, password, emailCode, recaptchaToken, new EmailRegisterQueryCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailRegisterQueryObj> res) {
                ResultWrapper.handleSuccess(result, res);
            }

            @Override
            public void onError(MobileApiResponse<EmailRegisterQueryObj> res, int errorCode) {
                if (res.needPicCaptcha()) {
                    res.mobileObj.jsonResult.optString("captcha");
                }
                ResultWrapper.handleFailure(result, res);
            }

            // super runs before the failure is sent, so the base callback's own captcha handling
            // still happens. The imageUrl itself is not passed to ResultWrapper, only the response
            // object.
            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailRegisterQueryObj> response, String imageUrl) {
                super.onNeedCaptcha(response, imageUrl);
                ResultWrapper.handleFailure(result, response);
            }

            // A secure-captcha demand carries no image URL and reaches Dart in the same way as a
            // plain captcha demand or an error.
            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailRegisterQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.handleFailure(result, response);
            }
        });
    }

    /**
     * Reads the email, password and captcha; any of them is null when the call omits it, and all
     * three go straight to loginWithEmail.
     */
    void login(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String password = call.argument("password");
        String captcha = call.argument("captcha");

        accountAPI.loginWithEmail(email, password, captcha, new EmailLoginQueryCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailLoginQueryObj> response) {
                ResultWrapper.handleSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailLoginQueryObj> response, int errorCode) {
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailLoginQueryObj> response, String imageUrl) {
                super.onNeedCaptcha(response, imageUrl);
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailLoginQueryObj> emailLoginQueryObjMobileApiResponse) {
                super.onNeedSecureCaptcha(emailLoginQueryObjMobileApiResponse);
                ResultWrapper.handleFailure(result, emailLoginQueryObjMobileApiResponse);
            }
        });
    }

    /**
     * codeType is read as a boxed Integer and passed on as read. The two null arguments go to the
     * SDK as null, so only the email, code and type come from Dart.
     */
    void checkCode(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        Integer codeType = call.argument("codeType");
        accountAPI.emailCheckCode(email, emailCode, codeType, null, null, new CheckCodeCallback() {
            @Override
            public void onSuccess(CheckCodeResponse res) {
                // Both CheckCodeResponse and MobileApiResponse go into the same ResultWrapper
                // calls, so ResultWrapper has to accept both response types.
                ResultWrapper.handleSuccess(result, res);
            }

            @Override
            public void onError(CheckCodeResponse res, int code) {
                ResultWrapper.handleFailure(result, res);
            }

            @Override
            public void onNeedCaptcha(CheckCodeResponse response, String imageUrl) {
                super.onNeedCaptcha(response, imageUrl);
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(CheckCodeResponse checkCodeResponse) {
                super.onNeedSecureCaptcha(checkCodeResponse);
                ResultWrapper.handleFailure(result, checkCodeResponse);
            }
        });
    }

    /**
     * Reads no email: only the new password and the ticket from the call are sent, and the two
     * null arguments are passed as null.
     */
    void resetPassword(MethodCall call, final MethodChannel.Result result) {
        String password = call.argument("password");
        String ticket = call.argument("ticket");
        accountAPI.emailTicketResetPassword(password, ticket, null, null, new TicketResetPasswordCallback() {
            @Override
            public void onSuccess(TicketResetPasswordResponse res) {
                ResultWrapper.handleSuccess(result, res);
            }

            @Override
            public void onError(TicketResetPasswordResponse res, int code) {
                ResultWrapper.handleFailure(result, res);
            }

            @Override
            public void onNeedSecureCaptcha(TicketResetPasswordResponse ticketResetPasswordResponse) {
                super.onNeedSecureCaptcha(ticketResetPasswordResponse);
                ResultWrapper.handleFailure(result, ticketResetPasswordResponse);
            }

            @Override
            public void onNeedCaptcha(TicketResetPasswordResponse response, String imageUrl) {
                super.onNeedCaptcha(response, imageUrl);
                ResultWrapper.handleFailure(result, response);
            }
        });
    }

    /**
     * Reads five arguments, including codeType as a boxed Integer and jumpUrl, and passes each of
     * them to emailSendCode as read.
     */
    void sendCode(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String password = call.argument("password");
        String captcha = call.argument("captcha");
        Integer codeType = call.argument("codeType");
        String jumpUrl = call.argument("jumpUrl");
        // The SDK call takes captcha before password, in the opposite order from how they are read
        // above, so swapping these two arguments here would send each value in the other's place.
        accountAPI.emailSendCode(email, captcha, password, codeType, jumpUrl, null, null, new EmailSendCodeCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailSendCodeQueryObj> response) {
                ResultWrapper.handleSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailSendCodeQueryObj> response, int errorCode) {
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailSendCodeQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailSendCodeQueryObj> response, String imageUrl) {
                super.onNeedCaptcha(response, imageUrl);
                ResultWrapper.handleFailure(result, response);
            }
        });
    }

    /**
     * Sends only the email to emailCheckRegister, with two nulls. The response, on success or
     * failure, reaches Dart in whatever form ResultWrapper gives it.
     */
    void checkEmail(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        accountAPI.emailCheckRegister(email, null, null, new EmailCheckRegisterCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailCheckRegisterQueryObj> response) {
                ResultWrapper.handleSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailCheckRegisterQueryObj> response, int errorCode) {
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailCheckRegisterQueryObj> response, String imageUrl) {
                super.onNeedCaptcha(response, imageUrl);
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailCheckRegisterQueryObj> emailCheckRegisterQueryObjMobileApiResponse) {
                super.onNeedSecureCaptcha(emailCheckRegisterQueryObjMobileApiResponse);
                ResultWrapper.handleFailure(result, emailCheckRegisterQueryObjMobileApiResponse);
            }
        });
    }

    /**
     * Reads the same arguments and uses the same callback type as registerVerifyLogin; the two
     * differ only in the SDK method called, so a change to argument handling has to be made in
     * both.
     */
    void registerVerify(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        Integer codeType = call.argument("codeType");
        accountAPI.emailRegisterVerify(email, emailCode, codeType, null, null, new EmailRegisterVerifyCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailRegisterVerifyQueryObj> response) {
                ResultWrapper.handleSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailRegisterVerifyQueryObj> response, int errorCode) {
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> response, String imageUrl) {
                super.onNeedCaptcha(response, imageUrl);
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> emailRegisterVerifyQueryObjMobileApiResponse) {
                super.onNeedSecureCaptcha(emailRegisterVerifyQueryObjMobileApiResponse);
                ResultWrapper.handleFailure(result, emailRegisterVerifyQueryObjMobileApiResponse);
            }
        });
    }

    /**
     * Calls emailRegisterVerifyLogin instead of emailRegisterVerify. The onNeedSecureCaptcha and
     * onNeedCaptcha overrides are in the reverse order here, which has no effect on behaviour.
     */
    void registerVerifyLogin(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        Integer codeType = call.argument("codeType");
        accountAPI.emailRegisterVerifyLogin(email, emailCode, codeType, null, null, new EmailRegisterVerifyCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailRegisterVerifyQueryObj> response) {
                ResultWrapper.handleSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailRegisterVerifyQueryObj> response, int errorCode) {
                ResultWrapper.handleFailure(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> emailRegisterVerifyQueryObjMobileApiResponse) {
                super.onNeedSecureCaptcha(emailRegisterVerifyQueryObjMobileApiResponse);
                ResultWrapper.handleFailure(result, emailRegisterVerifyQueryObjMobileApiResponse);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> response, String imageUrl) {
                super.onNeedCaptcha(response, imageUrl);
                ResultWrapper.handleFailure(result, response);
            }
        });
    }
}
