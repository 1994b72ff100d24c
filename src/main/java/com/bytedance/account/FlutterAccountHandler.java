/*
 * Bridges Flutter method-channel calls to an account SDK. Each handler reads named arguments from
 * a MethodCall, passes them to an overload of a on the object returned by
 * accountService.getAccountApi(), and answers the MethodChannel.Result from an anonymous callback.
 * The handler method returns before any reply, so the result is completed later, inside the
 * callback. Most callbacks route their reply through AccountResultHelper, while loginWithTicket
 * and verifyMobileCode build their error or success replies directly. loginAfterSmsVerify chains
 * into loginThirdParty, which chooses an app id from AccountConfig by platform name and starts a
 * second request.
 */
package com.bytedance.account;

import android.content.Context;

import com.bytedance.sdk.account.a.a.d_2;
import com.bytedance.sdk.account.i.a.j;
import com.bytedance.sdk.account.i.a.o;
import com.bytedance.sdk.account.i.b.a.l;
import com.bytedance.sdk.account.i.b.a.m;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Built only through the package-private constructor. The context field is read only by
 * loginThirdParty, which uses it to get the application context.
 */
public class FlutterAccountHandler {
    private final Context context;
    AccountFlutterPlugin channelDelegate;
    /**
     * Resolved through getAccountApi() on every handler call rather than cached, so each request
     * uses whatever API object the provider returns at that moment.
     */
    AccountApiProvider accountService;

    FlutterAccountHandler(Context context, AccountFlutterPlugin channelDelegate, AccountApiProvider accountService) {
        this.context = context;
        this.channelDelegate = channelDelegate;
        this.accountService = accountService;
    }

    /**
     * @apiNote Send sms verification code
     */
    void sendCodeWithBind(MethodCall call, final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String captcha = call.argument("captcha");
        Integer smsType = call.argument("codeType");
        // The bind argument must be present, because the ternary below unboxes it and a null
        // Boolean throws NullPointerException there.
        Boolean isBind = call.argument("bind");

        // The bind flag is sent as an int, so true becomes 1 and false becomes 0. The phone,
        // captcha and code type are passed through unchanged.
        accountService.getAccountApi().a(mobile, captcha, smsType, isBind ? 1 : 0, new l() {
            @Override
            public void a(d_2<o> response) {
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            // This overload runs the base class handling first and then replies, so whatever the
            // superclass does happens before the Flutter result is completed.
            @Override
            public void a(d_2<o> response, String errorInfo) {
                super.a(response, errorInfo);
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(d_2<o> response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    /**
     * @apiNote Send sms verification code
     */
    void sendMobileCode(MethodCall call, final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String captcha = call.argument("captcha");
        Integer smsType = call.argument("codeType");

        // Same as sendCodeWithBind but uses the overload without the bind int, so only phone,
        // captcha and code type reach the API.
        accountService.getAccountApi().a(mobile, captcha, smsType, new l() {
            @Override
            public void a(d_2<o> response) {
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(d_2<o> response, String errorInfo) {
                super.a(response, errorInfo);
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(d_2<o> response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }


    /**
     * @apiNote 通过ticket发送验证码
     */
    void sendCodeByTicket(MethodCall call,  final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String ticket = call.argument("ticket");

        // Only phone and ticket come from the Flutter call. The other four arguments are fixed
        // values that callers cannot change.
        accountService.getAccountApi().a(mobile, 20, 0, ticket, 1, 0, new l() {
            @Override
            public void a(d_2<o> response) {
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(d_2<o> response, String errorInfo) {
                super.a(response, errorInfo);
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(d_2<o> response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    /**
     * @apiNote 手机验证码登录
     */
    void loginBySmsCode(MethodCall call, final MethodChannel.Result result) {
        String smsCode = call.argument("SMSCode");
        Integer smsType = call.argument("codeType");
        Boolean needTicket = call.argument("needTicket");
        // Unlike bind in sendCodeWithBind, a missing needTicket is allowed. A null argument leaves
        // ticket false, while Boolean.TRUE yields true.
        boolean ticket = false;
        if (needTicket != null) {
            ticket = needTicket.booleanValue();
        }

        // The last two arguments are fixed at 0 and null. This callback overrides only the two
        // overloads and does not override an errorInfo variant.
        accountService.getAccountApi().a(smsCode, smsType, ticket, 0, null, new m() {

            @Override
            public void a(com.bytedance.sdk.account.a.a.g response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.g response) {
                AccountResultHelper.sendAccountSuccess(result, response);
            }
        });
    }

    /**
     * @apiNote 校验手机短信验证码
     */
    void verifySmsCode(MethodCall call,  final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        Integer smsType = call.argument("codeType");
        Boolean needTicket = call.argument("needTicket");

        // Forwards phone, code and code type to a three-argument overload whose callback type is
        // distinct from the one loginByPassword uses.
        accountService.getAccountApi().a(mobile, smsCode, smsType, new com.bytedance.sdk.account.a.b.b_2() {
            @Override
            public void a(com.bytedance.sdk.account.a.d.b_2 response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.d.b_2 response) {
                AccountResultHelper.sendAccountSuccess(result, response);
            }

        });

    }

    /**
     * @apiNote 通过手机号和密码登录
     */
    void loginByPassword(MethodCall call,  final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String pwd =  call.argument("password");
        String captcha = call.argument("captcha");

        // The password string is forwarded exactly as received from Dart.
        accountService.getAccountApi().a(mobile, pwd, captcha, new com.bytedance.sdk.account.i.b.a.i() {
            @Override
            public void a(d_2<j> response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(d_2<j> response) {
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(d_2<j> response, String errorInfo) {
                // The base class handling runs before the reply, as in the other callbacks with an
                // errorInfo overload.
                super.a(response, errorInfo);
                AccountResultHelper.replyWithResponse(result, response);
            }
        });

    }

    /**
     * @apiNote 手机验证码和图片验证码登录
     */
    void loginBySmsAndCaptcha(MethodCall call, final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        String captcha = call.argument("captcha");

        // The argument list has the same shape as loginByPassword, but the callback type decides
        // which overload of a is chosen.
        accountService.getAccountApi().a(mobile, smsCode, captcha, new com.bytedance.sdk.account.i.b.a.j() {
            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.m> response, String errorInfo) {
                super.a(response, errorInfo);
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.m> response) {
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.m> response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }

        });

    }

    /**
     * @apiNote 携带ticket提交登录
     */
    void loginWithTicket(MethodCall call, final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        String ticket = call.argument("ticket");

        // This handler bypasses AccountResultHelper and shapes both replies itself.
        accountService.getAccountApi().a(mobile, smsCode, captcha, ticket, new com.bytedance.sdk.account.i.b.a.c_2() {
            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.c_2> response, int serverCode) {
                // String.valueOf turns the response's e field into the channel error code, so an
                // int field holding 7 arrives in Dart as "7". The g field becomes the message, and
                // no details are sent.
                result.error(String.valueOf(response.e), response.g, null);
            }

            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.c_2> response) {
                // A double-brace anonymous HashMap, so Dart receives a map holding only success
                // set to true, with no data from the response.
                result.success(new HashMap() {{
                    put("success", true);
                }});
            }
        });
    }

    /**
     * @apiNote 校验手机验证码
     */
    void verifyMobileCode(MethodCall call, final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        String captcha = call.argument("captcha");

        // Same argument order as bindProfileKey, but with an empty string in the third slot, where
        // bindProfileKey puts the profile key.
        accountService.getAccountApi().a(mobile, smsCode, "", captcha, new com.bytedance.sdk.account.i.b.a.b_2() {
            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.b_2> response, int serverCode) {
                result.error(String.valueOf(response.e), response.g, null);
            }

            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.b_2> response) {
                result.success(new HashMap() {{
                    put("success", true);
                }});
            }
        });
    }

    /**
     * @apiNote 携带profileKey校验手机验证码
     */
    void bindProfileKey(MethodCall call,  final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        String profileKey = call.argument("profileKey");

        // The profile key goes in the third position, between the SMS code and the captcha.
        accountService.getAccountApi().a(mobile, smsCode, profileKey, captcha, new com.bytedance.sdk.account.i.b.a.a_2() {
            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.a_2> response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.a_2> response) {
                AccountResultHelper.sendAccountSuccess(result, response);
            }
        });

    }

    /**
     * @apiNote 短信校验通过后，再用profileKey进行第三方登录
     */
    void loginAfterSmsVerify(MethodCall call, final MethodChannel.Result result) {
        String mobile = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        String profileKey = call.argument("profileKey");
        String verifyTicket = call.argument("verifyTicket");
        String encryptTicket = call.argument("notLoginTicket");
        String platform = call.argument("platform");

        // The profile key and platform are not sent in this request. They are captured by the
        // callback and used only after it succeeds. The fourth and seventh arguments are fixed at
        // 0 and null.
        accountService.getAccountApi().a(mobile, smsCode, captcha, 0, encryptTicket, verifyTicket, null, new com.bytedance.sdk.account.i.b.a.b_2() {
            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.b_2> response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(d_2<com.bytedance.sdk.account.i.a.b_2> response) {
                // The result stays open here and is completed by loginThirdParty's own callback,
                // so the Flutter call finishes only after both requests. If the other overload
                // fires, it replies immediately and the second request never starts.
                loginThirdParty(profileKey, platform, result);
            }
        });

    }

    /**
     * Sends the token as "profile_key" in a parameter map to the object returned by c on the
     * application context, together with an app id chosen from AccountConfig. The reply to result
     * comes from this method's callback.
     */
    void loginThirdParty(String token, String platform, MethodChannel.Result result) {
        com.bytedance.sdk.account.a.i oauthService = com.bytedance.sdk.account.e.e_2.c(context.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        params.put("profile_key", token);
        AccountConfig accountConfig = AccountConfig.Accessor.get();
        String platformAppId = null;
        // When no config is available, platformAppId stays null and the request is still sent.
        if (accountConfig != null) {
            // When a config exists, platform must be non-null, since switching on a null String
            // throws. Any name other than the four listed, for example "apple", leaves the app id
            // null.
            switch (platform) {
                case "weixin":
                    platformAppId = accountConfig.getWeixinAppId();
                    break;
                case "qzone_sns":
                    platformAppId = accountConfig.getQzoneAppId();
                    break;
                case "toutiao_v2":
                    platformAppId = accountConfig.getToutiaoAppId();
                    break;
                case "aweme_v2":
                    platformAppId = accountConfig.getAwemeAppId();
                    break;
                default:
                    break;

            }
        }
        // The app id is followed by two empty strings, 0L and the params map, and only the app id
        // and map vary between calls.
        oauthService.a(platformAppId, "", "", 0L, params, new com.bytedance.sdk.account.d_2<com.bytedance.sdk.account.a.a.f_2>() {
            @Override
            public void a(com.bytedance.sdk.account.a.a.f_2 response, int serverCode) {
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.f_2 response) {
                AccountResultHelper.sendAccountSuccess(result, response);
            }


        });

    }

}
