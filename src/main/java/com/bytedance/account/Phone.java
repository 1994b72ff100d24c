/*
 * Connects Flutter method-channel calls for phone-number accounts to IBDAccountAPI: sending and
 * checking SMS codes, logging in by password or code, changing the number and binding. Each method
 * reads named arguments from the MethodCall, starts one asynchronous SDK request and replies on
 * the captured Result from the callback. Most handlers reply through ResultWrapper, but
 * changePhoneNumber and bindPhoneWithPhone build the reply themselves. They send a map with
 * success set to true, or a channel error made from the response's error and message.
 * validateSMSCode, changePhoneNumber, bindPhoneWithPhone and bindLoginMobile override no captcha
 * callbacks, leaving those cases to the base callback.
 */
package com.bytedance.account;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.ValidateCodeResponse;
import com.bytedance.sdk.account.mobile.query.BindLoginObj;
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj;
import com.bytedance.sdk.account.mobile.query.ChangeMobileNumQueryObj;
import com.bytedance.sdk.account.mobile.query.LoginQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.BindLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.ChangeMobileNumCallback;
import com.bytedance.sdk.account.mobile.thread.call.LoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.ValidateCodeCallBack;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Like Email, holds only the SDK and plugin references set by the constructor; each request's
 * Result lives in its own callback.
 */
class Phone {

    IBDAccountAPI accountAPI;
    BDAccountPlugin plugin;

    Phone(IBDAccountAPI accountAPI, BDAccountPlugin plugin) {
        this.accountAPI = accountAPI;
        this.plugin = plugin;
    }

    /**
     * Reads phone, captcha and codeType as they are, null when absent; a value of the wrong type
     * fails with ClassCastException at the assignment.
     */
    void sendSMSCode(MethodCall call, final MethodChannel.Result result) {
        String phone = call.argument("phone");
        String captcha = call.argument("captcha");
        Integer codeType = call.argument("codeType");
        // The value is read as a boxed Boolean, and the ternary below unboxes it. A call without
        // "bind" counts as false, as validateSMSCode does for its own flag, so unboxing cannot
        // throw here.
        Boolean bindMobile = call.argument("bind");
        // With bind true the SDK gets 1; with false or no bind key it gets 0, so an int flag is
        // sent in place of the Boolean.
        accountAPI.sendCode(phone, captcha, codeType, bindMobile != null && bindMobile ? 1 : 0, new SendCodeCallback() {
            @Override
            public void onSuccess(MobileApiResponse<SendCodeQueryObj> data) {
                ResultWrapper.handleSuccess(result, data);
            }

            @Override
            public void onError(MobileApiResponse<SendCodeQueryObj> data, int error) {
                ResultWrapper.handleFailure(result, data);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<SendCodeQueryObj> data, String url) {
                super.onNeedCaptcha(data, url);
                ResultWrapper.handleFailure(result, data);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<SendCodeQueryObj> mobileApiResponse) {
                super.onNeedSecureCaptcha(mobileApiResponse);
                ResultWrapper.handleFailure(result, mobileApiResponse);
            }
        });
    }

    /**
     * Takes the same three arguments as sendSMSCode but no bind flag, and calls sendCode2 in place
     * of sendCode.
     */
    void sendSMSCode2(MethodCall call, final MethodChannel.Result result) {
        String phone = call.argument("phone");
        String captcha = call.argument("captcha");
        Integer codeType = call.argument("codeType");
        accountAPI.sendCode2(phone, captcha, codeType, new SendCodeCallback() {
            @Override
            public void onSuccess(MobileApiResponse<SendCodeQueryObj> data) {
                ResultWrapper.handleSuccess(result, data);
            }

            @Override
            public void onError(MobileApiResponse<SendCodeQueryObj> data, int error) {
                ResultWrapper.handleFailure(result, data);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<SendCodeQueryObj> data, String url) {
                super.onNeedCaptcha(data, url);
                ResultWrapper.handleFailure(result, data);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<SendCodeQueryObj> mobileApiResponse) {
                super.onNeedSecureCaptcha(mobileApiResponse);
                ResultWrapper.handleFailure(result, mobileApiResponse);
            }

        });
    }

    /**
     * Only phone and ticket come from Dart. The other numeric arguments of this sendCode2 overload
     * are fixed literals, so a caller cannot change them through this method.
     */
    void sendSMSCodeForNewPhone(MethodCall call, final MethodChannel.Result result) {
        String phone = call.argument("phone");
        String ticket = call.argument("ticket");
        accountAPI.sendCode2(phone, 20, 0, ticket, 1, 0, new SendCodeCallback() {
            @Override
            public void onSuccess(MobileApiResponse<SendCodeQueryObj> data) {
                ResultWrapper.handleSuccess(result, data);
            }

            @Override
            public void onError(MobileApiResponse<SendCodeQueryObj> data, int error) {
                ResultWrapper.handleFailure(result, data);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<SendCodeQueryObj> data, String url) {
                super.onNeedCaptcha(data, url);
                ResultWrapper.handleFailure(result, data);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<SendCodeQueryObj> mobileApiResponse) {
                super.onNeedSecureCaptcha(mobileApiResponse);
                ResultWrapper.handleFailure(result, mobileApiResponse);
            }

        });
    }

    /**
     * Reads no phone number: the SDK call gets only the code, its type and the ticket flag from
     * Dart, plus a fixed 0 and null.
     */
    void validateSMSCode(MethodCall call, final MethodChannel.Result result) {
        String code = call.argument("SMSCode");
        Integer codeType = call.argument("codeType");
        Boolean b = call.argument("needTicket");
        // An absent or null needTicket becomes false and true stays true, so a missing key never
        // unboxes null.
        boolean needTicket = b != null && b;
        accountAPI.requestValidateSMSCode(code, codeType, needTicket, 0, null, new ValidateCodeCallBack() {
            @Override
            public void onSuccess(ValidateCodeResponse response) {
                ResultWrapper.handleSuccess(result, response);
            }

            @Override
            public void onError(ValidateCodeResponse response, int errorCode) {
                ResultWrapper.handleFailure(result, response);
            }
        });
    }

    /**
     * Password login: phone, password and captcha go to login as read, each null if the call omits
     * it.
     */
    void loginWithPhoneAndPassword(MethodCall call, final MethodChannel.Result result) {
        String phone = call.argument("phone");
        String password = call.argument("password");
        String captcha = call.argument("captcha");
        accountAPI.login(phone, password, captcha, new LoginQueryCallback() {
            @Override
            public void onSuccess(MobileApiResponse<LoginQueryObj> data) {
                ResultWrapper.handleSuccess(result, data);
            }

            @Override
            public void onError(MobileApiResponse<LoginQueryObj> data, int error) {
                ResultWrapper.handleFailure(result, data);
            }


            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<LoginQueryObj> loginQueryObjMobileApiResponse) {
                super.onNeedSecureCaptcha(loginQueryObjMobileApiResponse);
                ResultWrapper.handleFailure(result, loginQueryObjMobileApiResponse);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<LoginQueryObj> loginQueryObjMobileApiResponse, String s) {
                super.onNeedCaptcha(loginQueryObjMobileApiResponse, s);
                ResultWrapper.handleFailure(result, loginQueryObjMobileApiResponse);
            }


        });
    }

    /**
     * Same shape as the password login, but the SMSCode argument takes the password's place and
     * the request goes to quickLogin.
     */
    void loginWithPhoneAndSMSCode(MethodCall call, final MethodChannel.Result result) {
        String phone = call.argument("phone");
        String code = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        accountAPI.quickLogin(phone, code, captcha, new QuickLoginCallback() {
            @Override
            public void onSuccess(MobileApiResponse<QuickLoginQueryObj> data) {
                ResultWrapper.handleSuccess(result, data);
            }

            @Override
            public void onError(MobileApiResponse<QuickLoginQueryObj> data, int error) {
                ResultWrapper.handleFailure(result, data);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<QuickLoginQueryObj> quickLoginQueryObjMobileApiResponse, String s) {
                super.onNeedCaptcha(quickLoginQueryObjMobileApiResponse, s);
                ResultWrapper.handleFailure(result, quickLoginQueryObjMobileApiResponse);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<QuickLoginQueryObj> quickLoginQueryObjMobileApiResponse) {
                super.onNeedSecureCaptcha(quickLoginQueryObjMobileApiResponse);
                ResultWrapper.handleFailure(result, quickLoginQueryObjMobileApiResponse);
            }
        });
    }

    /**
     * The number, SMS code, captcha and ticket are all read from the call and passed in that order
     * to changeMobileNum.
     */
    void changePhoneNumber(MethodCall call, final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String sms = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        String ticket = call.argument("ticket");
        accountAPI.changeMobileNum(mobile, sms, captcha, ticket, new ChangeMobileNumCallback() {
            @Override
            public void onSuccess(MobileApiResponse<ChangeMobileNumQueryObj> data) {
                // Dart gets a one-entry map with success set to true, not the SDK response, so
                // nothing from data reaches the caller. The double-brace HashMap is an anonymous
                // subclass, but it is still a Map, so the channel codec encodes it as a map.
                result.success(new HashMap() {{
                    put("success", true);
                }});
            }

            @Override
            public void onError(MobileApiResponse<ChangeMobileNumQueryObj> data, int error) {
                // Result.error takes a String code, so data.error goes through String.valueOf. For
                // example, if data.error is 1001, Dart sees code "1001", errorMsg as the message
                // and null details.
                result.error(String.valueOf(data.error), data.errorMsg, null);
            }

        });
    }

    void bindPhoneWithPhone(MethodCall call, final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        // The third SDK argument is a fixed empty string, not read from the call; only the phone,
        // code and captcha come from Dart.
        accountAPI.bindMobile(mobile, smsCode, "", captcha, new BindMobileCallback() {
            @Override
            public void onSuccess(MobileApiResponse<BindMobileQueryObj> data) {
                // Replies the same way as changePhoneNumber: a success-only map on success and a
                // channel error built from the response on failure.
                result.success(new HashMap() {{
                    put("success", true);
                }});
            }

            @Override
            public void onError(MobileApiResponse<BindMobileQueryObj> data, int error) {
                result.error(String.valueOf(data.error), data.errorMsg, null);
            }
        });
    }

    /**
     * Unlike the two methods above, forwards the SDK response through ResultWrapper, and also
     * reads a profileKey argument that goes third to bindLogin.
     */
    void bindLoginMobile(MethodCall call, final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        String profileKey = call.argument("profileKey");
        accountAPI.bindLogin(mobile, smsCode, profileKey, captcha, new BindLoginCallback() {
            @Override
            public void onSuccess(MobileApiResponse<BindLoginObj> data) {
                ResultWrapper.handleSuccess(result, data);
            }

            @Override
            public void onError(MobileApiResponse<BindLoginObj> data, int error) {
                ResultWrapper.handleFailure(result, data);
            }
        });
    }
}
