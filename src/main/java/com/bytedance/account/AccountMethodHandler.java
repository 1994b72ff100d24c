/*
 * Connects Flutter method-channel calls for email login, registration and email-code flows to the
 * account API reached through accountManager.getAccountApi(). Each handler method reads named
 * arguments from the MethodCall, starts one API call and passes an anonymous callback that holds
 * the MethodChannel.Result. In that callback, the one-argument a hands the response to
 * AccountResultHelper.sendAccountSuccess, and the two-argument overloads hand it to
 * AccountResultHelper.replyWithResponse. a_ casts the base response and routes it to the
 * one-argument a. Every method and callback first asks PatchProxy.proxy whether to take over, and
 * if so returns at once without touching result.
 */
package com.bytedance.account;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class AccountMethodHandler {
    /**
     * The outer handler methods' PatchProxy checks read this field. Each anonymous callback
     * declares its own field of the same name, which hides this one inside the callback.
     */
    public static ChangeQuickRedirect quickRedirect;
    AccountFlutterPlugin accountService;
    AccountApiProvider accountManager;

    /**
     * Both references are stored as given. accountManager is dereferenced on every handler call,
     * so it must be non-null by the time a handler runs.
     */
    AccountMethodHandler(AccountFlutterPlugin accountService, AccountApiProvider accountManager) {
        this.accountService = accountService;
        this.accountManager = accountManager;
    }

    /**
     * Reads four strings and passes them in the order email, password, emailCode, recaptchaToken
     * to the API's four-string a. A missing key gives null, which is passed on as is, and a value
     * of another type makes the String cast throw ClassCastException.
     */
    void loginWithEmailPasswordCode(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, quickRedirect, false, 4476).isSupported) {
            return;
        }
        String email = (String) call.argument("email");
        String password = (String) call.argument("password");
        String emailCode = (String) call.argument("emailCode");
        String recaptchaToken = (String) call.argument("recaptchaToken");
        // The callback captures the final result parameter. This method returns nothing, so the
        // callback is the only route by which the Flutter caller gets a reply.
        accountManager.getAccountApi().a(email, password, emailCode, recaptchaToken,
                new com.bytedance.sdk.account.i.b.a.f_2() {
            // This field is separate from AccountMethodHandler.quickRedirect, and this callback's
            // PatchProxy checks read it.
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 response) {
                a((com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.f_2>) response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.f_2> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 4441).isSupported) {
                    return;
                }
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.f_2> response, int errorCode) {
                if (PatchProxy.proxy(new Object[]{response, errorCode}, this, quickRedirect, false, 4439).isSupported) {
                    return;
                }
                if (response.b()) {
                    // the captcha value is read but not used
                    response.k.o.optString("captcha");
                }
                // Each callback path makes a single helper call with result, which fits the rule
                // that a Flutter Result is answered at most once.
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.f_2> response, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{response, errorMsg}, this, quickRedirect, false, 4442).isSupported) {
                    return;
                }
                // super.a runs first, so the base callback's handling happens before the reply is
                // sent.
                super.a(response, errorMsg);
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    /**
     * Three-string variant: email, password and captcha go to the API's three-string a in the
     * order they were read.
     */
    void loginWithEmailPasswordCaptcha(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, quickRedirect, false, 4474).isSupported) {
            return;
        }
        String email = (String) call.argument("email");
        String password = (String) call.argument("password");
        String captcha = (String) call.argument("captcha");
        accountManager.getAccountApi().a(email, password, captcha, new com.bytedance.sdk.account.i.b.a.e_2() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 response) {
                a((com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.e_2>) response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.e_2> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 4445).isSupported) {
                    return;
                }
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.e_2> response, int responseCode) {
                if (PatchProxy.proxy(new Object[]{response, responseCode}, this, quickRedirect, false, 4443).isSupported) {
                    return;
                }
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.e_2> response, String responseMsg) {
                if (PatchProxy.proxy(new Object[]{response, responseMsg}, this, quickRedirect, false, 4446).isSupported) {
                    return;
                }
                super.a(response, responseMsg);
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    /**
     * codeType is unboxed with intValue(). A missing or null codeType therefore throws
     * NullPointerException before any API call is made, and a non-Integer value throws
     * ClassCastException at the cast.
     */
    void loginWithEmailCode(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, quickRedirect, false, 4477).isSupported) {
            return;
        }
        String email = (String) call.argument("email");
        String emailCode = (String) call.argument("emailCode");
        Integer codeType = (Integer) call.argument("codeType");
        // The two nulls fill further positions of this call. The callback here comes from the a.b
        // package, and its one-argument a takes an a.d.b_2 response instead of a generic d_2.
        accountManager.getAccountApi().a(email, emailCode, codeType.intValue(), null, null,
                new com.bytedance.sdk.account.a.b.b_2() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 response) {
                a((com.bytedance.sdk.account.a.d.b_2) response);
            }

            // This method carries no @Override, but a_ calls it directly, so it still leads to
            // sendAccountSuccess.
            public void a(com.bytedance.sdk.account.a.d.b_2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 4448).isSupported) {
                    return;
                }
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.d.b_2 response, int responseCode) {
                if (PatchProxy.proxy(new Object[]{response, responseCode}, this, quickRedirect, false, 4449).isSupported) {
                    return;
                }
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.d.b_2 response, String responseMsg) {
                if (PatchProxy.proxy(new Object[]{response, responseMsg}, this, quickRedirect, false, 4447).isSupported) {
                    return;
                }
                // As in the other callbacks, the superclass handling runs before the reply.
                super.a(response, responseMsg);
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    /**
     * Sends password first and ticket second, with two nulls after them, before the callback.
     */
    void loginWithTicket(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, quickRedirect, false, 4475).isSupported) {
            return;
        }
        String password = (String) call.argument("password");
        String ticket = (String) call.argument("ticket");
        accountManager.getAccountApi().a(password, ticket, null, null,
                new com.bytedance.sdk.account.a.b.e_2() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 response) {
                // The cast target is a.d.f_2, which matches the parameter type of this callback's
                // own one-argument a.
                a((com.bytedance.sdk.account.a.d.f_2) response);
            }

            public void a(com.bytedance.sdk.account.a.d.f_2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 4453).isSupported) {
                    return;
                }
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.d.f_2 response, int responseCode) {
                if (PatchProxy.proxy(new Object[]{response, responseCode}, this, quickRedirect, false, 4451).isSupported) {
                    return;
                }
                // The int code is ignored, and the response alone is answered through
                // replyWithResponse.
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.d.f_2 response, String responseMsg) {
                if (PatchProxy.proxy(new Object[]{response, responseMsg}, this, quickRedirect, false, 4454).isSupported) {
                    return;
                }
                super.a(response, responseMsg);
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    /**
     * Reads email, password, captcha, codeType and jumpUrl, but passes them as email, captcha,
     * password, codeType.intValue(), jumpUrl, so captcha comes before password, unlike the read
     * order. A null codeType throws NullPointerException at intValue().
     */
    void registerByEmail(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, quickRedirect, false, 4472).isSupported) {
            return;
        }
        String email = (String) call.argument("email");
        String password = (String) call.argument("password");
        String captcha = (String) call.argument("captcha");
        Integer codeType = (Integer) call.argument("codeType");
        String jumpUrl = (String) call.argument("jumpUrl");
        accountManager.getAccountApi().a(email, captcha, password, codeType.intValue(), jumpUrl, null, null, new com.bytedance.sdk.account.i.b.a.h() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 response) {
                a((com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.h>) response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.h> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 4457).isSupported) {
                    return;
                }
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.h> response, int responseCode) {
                if (PatchProxy.proxy(new Object[]{response, responseCode}, this, quickRedirect, false, 4455).isSupported) {
                    return;
                }
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.h> response, String responseMsg) {
                if (PatchProxy.proxy(new Object[]{response, responseMsg}, this, quickRedirect, false, 4458).isSupported) {
                    return;
                }
                // The superclass handling runs before the same response is sent through
                // replyWithResponse.
                super.a(response, responseMsg);
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    /**
     * Takes only the email, and two nulls fill the next positions before the callback.
     */
    void checkEmail(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, quickRedirect, false, 4471).isSupported) {
            return;
        }
        String email = (String) call.argument("email");
        accountManager.getAccountApi().a(email, null, null, new com.bytedance.sdk.account.i.b.a.d_2() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 response) {
                a((com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.d_2>) response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.d_2> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 4461).isSupported) {
                    return;
                }
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.d_2> response, int responseCode) {
                if (PatchProxy.proxy(new Object[]{response, responseCode}, this, quickRedirect, false, 4459).isSupported) {
                    return;
                }
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.d_2> response, String responseMsg) {
                if (PatchProxy.proxy(new Object[]{response, responseMsg}, this, quickRedirect, false, 4462).isSupported) {
                    return;
                }
                // The superclass handling runs first, then the reply.
                super.a(response, responseMsg);
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    /**
     * Uses the same leading arguments as loginWithEmailCode, (email, emailCode,
     * codeType.intValue(), null, null), so a null codeType throws the same way. Only the callback
     * type differs, and here its responses are typed with i.a.g.
     */
    void sendEmailCode(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, quickRedirect, false, 4478).isSupported) {
            return;
        }
        String email = (String) call.argument("email");
        String emailCode = (String) call.argument("emailCode");
        Integer codeType = (Integer) call.argument("codeType");
        accountManager.getAccountApi().a(email, emailCode, codeType.intValue(), null, null, new com.bytedance.sdk.account.i.b.a.g() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 response) {
                a((com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g>) response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 4465).isSupported) {
                    return;
                }
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g> response, int responseCode) {
                if (PatchProxy.proxy(new Object[]{response, responseCode}, this, quickRedirect, false, 4463).isSupported) {
                    return;
                }
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g> response, String responseMsg) {
                if (PatchProxy.proxy(new Object[]{response, responseMsg}, this, quickRedirect, false, 4466).isSupported) {
                    return;
                }
                super.a(response, responseMsg);
                // The order is the same as elsewhere: superclass handling, then the single reply.
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    /**
     * Calls b instead of a and passes codeType without an explicit intValue() call. The callback
     * type is the same as in sendEmailCode.
     */
    void verifyEmailCode(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, quickRedirect, false, 4473).isSupported) {
            return;
        }
        String email = (String) call.argument("email");
        String emailCode = (String) call.argument("emailCode");
        Integer codeType = (Integer) call.argument("codeType");
        accountManager.getAccountApi().b(email, emailCode, codeType, null, null, new com.bytedance.sdk.account.i.b.a.g() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 response) {
                a((com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g>) response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 4469).isSupported) {
                    return;
                }
                AccountResultHelper.sendAccountSuccess(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g> response, int responseCode) {
                if (PatchProxy.proxy(new Object[]{response, responseCode}, this, quickRedirect, false, 4467).isSupported) {
                    return;
                }
                AccountResultHelper.replyWithResponse(result, response);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g> response, String responseMsg) {
                if (PatchProxy.proxy(new Object[]{response, responseMsg}, this, quickRedirect, false, 4470).isSupported) {
                    return;
                }
                super.a(response, responseMsg);
                // The superclass handling runs before the reply, as in every other callback in
                // this class.
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }
}
