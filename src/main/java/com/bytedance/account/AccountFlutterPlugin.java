/*
 * Connects Flutter account features to native Android code through the method channel
 * "plugins.bytedance.io/account_method" and the event channel
 * "plugins.bytedance.io/account_event". When the engine attaches, registerChannels builds one
 * AccountApiProvider and four handler objects around it, and registers a listener so account
 * changes reach Dart as events. onMethodCall sends each call by name either to a handler or to a
 * private method here, which calls a provider API asynchronously and answers the Result from the
 * callback. Activity state lives in activityBinding and a static activity; the social handler uses
 * it and also receives activity results. Every method first offers its arguments to
 * PatchProxy.proxy and returns at once when the result reports isSupported.
 */
package com.bytedance.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.e.e_2;
import com.bytedance.sdk.account.i.a.n;
import com.bytedance.sdk.account.i.b.a.k;
import com.bytedance.sdk.account.utils.CookieUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号 Flutter Plugin
 */
public class AccountFlutterPlugin implements FlutterPlugin, ActivityAware, EventChannel.StreamHandler, MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; the shown code never assigns it. Each
     * anonymous callback below declares its own field of the same name for its own guards.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so all plugin instances share one value and the last engine to attach sets it.
     * onAttachedToEngine sets it and initializeHandlers sets it again. The e_2 lookups in
     * onListen, the account listener, getLoginStatus and replyUserProfile all read it.
     */
    static Context context;
    /**
     * onMethodCall falls back to this value when activityBinding is null.
     */
    static Activity activity;

    // 账号相关api的门面类
    private AccountApiProvider accountFacade;
    /**
     * Stays null until Dart starts listening on the event channel. onCancel does not clear it, so
     * later account events still go to the last sink.
     */
    private EventChannel.EventSink eventSink;

    // 邮箱登录
    private AccountMethodHandler emailHandler;
    // 手机登录
    private FlutterAccountHandler phoneHandler;
    // 平台登录/绑定/解绑
    private PlatformLoginHandler socialHandler;
    /**
     * Used only by the "cancelCloseAccountAndLogin" call.
     */
    private TokenLoginHandler closeAccountHandler;

    /**
     * Non-null from onAttachedToActivity until onDetachedFromActivity. onMethodCall prefers its
     * activity over the static one.
     */
    private ActivityPluginBinding activityBinding;

    /**
     * Log tag used when building a profile or default-info reply throws.
     */
    private String tag = "BDAccountPlugin";

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // PatchProxy guard: when the proxy reports isSupported, the body is skipped and nothing is
        // registered.
        if (PatchProxy.proxy(new Object[]{binding}, this, patchRedirect, false, 4438).isSupported) {
            return;
        }
        // The assignment inside the argument list runs before the call, so the static context is
        // set before any handler is built. The registrar is null, so no result listener is added
        // here; onAttachedToActivity adds it instead.
        registerChannels(this, context = binding.getApplicationContext(), binding.getBinaryMessenger(), null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, patchRedirect, false, 4420).isSupported) {
            return;
        }
        // Kept so the listener can be removed later and so onMethodCall can read the current
        // activity.
        activityBinding = binding;
        // The activity of this engine's binding is passed to socialHandler for appInstalledPlatform,
        // loginPlatform, getAuthCodePlatform and bindPlatform. Only this method sets the static
        // one; onDetachedFromActivity clears it while it is still this binding's activity.
        AccountFlutterPlugin.activity = binding.getActivity();
        // Activity results come to onActivityResult, which passes them to socialHandler.
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is handled as a full detach. The following reattach goes through
        // onAttachedToActivity, which adds the result listener again to the new binding.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Sets activityBinding and the static activity to the recreated activity.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4412).isSupported) {
            return;
        }
        // Guards against a detach with no earlier attach, or a second detach.
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(this);
            // The identity check leaves the static activity alone when another instance has
            // already replaced it.
            if (AccountFlutterPlugin.activity == activityBinding.getActivity()) {
                AccountFlutterPlugin.activity = null;
            }
        }
        // After this, onMethodCall falls back to the static activity. That value is null when it
        // was cleared above.
        activityBinding = null;
    }

    /**
     * Nothing is released here. The account listener stays registered with e_2, and the static
     * context and activity keep their values.
     */
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        if (PatchProxy.proxy(new Object[]{arguments, events}, this, patchRedirect, false, 4428).isSupported) {
            return;
        }
        // Stored so accountListener can push later changes on the same sink.
        this.eventSink = events;
        if (events != null) {
            // As soon as Dart listens it gets a snapshot with type 0: current status, sessionKey
            // and userID. Change events sent later use type 1.
            events.success(
                    new HashMap<String, Object>() {
                        {
                            put("type", 0);
                            put("status", e_2.a(context).b());
                            put("sessionKey", e_2.a(context).a());
                            put("userID", e_2.a(context).c());
                        }
                    }
            );
        }
    }

    /**
     * eventSink is kept, so it is not nulled when Dart stops listening.
     */
    @Override
    public void onCancel(Object arguments) {
    }

    // 账号状态变化时通过 event channel 通知 Flutter
    private final com.bytedance.sdk.account.a.c_2 accountListener = new com.bytedance.sdk.account.a.c_2() {
        // Each anonymous callback has its own static patchRedirect, which its guard passes to
        // PatchProxy.
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void a(com.bytedance.sdk.account.a.b_2 event) {
            if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 4395).isSupported) {
                return;
            }
            // Only event kinds 0, 1 and 2 are forwarded; any other kind is dropped without a
            // reply.
            if (event.b == 0 || event.b == 1 || event.b == 2) {

                // Events that arrive before Dart has listened are not queued. They are lost, and
                // the type 0 snapshot in onListen is what later brings Dart up to date.
                if (eventSink != null) {
                    eventSink.success(
                            new HashMap<String, Object>() {
                                {
                                    put("type", 1);
                                    put("status", e_2.a(context).b());
                                    put("sessionKey", e_2.a(context).a());
                                    put("userID", e_2.a(context).c());
                                    // Adds the mapped reason to the same fields the type 0
                                    // snapshot carries.
                                    put("statusReason", statusReason(event));
                                }
                            }
                    );
                }
            }
        }
    };

    // 将账号事件类型转换为 Flutter 端的状态原因
    private int statusReason(com.bytedance.sdk.account.a.b_2 event) {
        // Maps the event kind to the reason Dart sees: 1 gives 8, 2 gives 9, and 0 or any other
        // kind gives 0. Only kinds 0 to 2 reach here from accountListener.
        switch (event.b) {
            case 0:
                return 0;
            case 1:
                return 8;
            case 2:
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Must run before channel handlers are set, because onMethodCall uses these fields without
     * null checks. emailHandler, phoneHandler and closeAccountHandler share the one facade built
     * here; socialHandler gets only the context.
     */
    private void initializeHandlers(Context applicationContext) {
        if (PatchProxy.proxy(new Object[]{applicationContext}, this, patchRedirect, false, 4413).isSupported) {
            return;
        }
        // Same value that onAttachedToEngine has already stored; set here too for callers that
        // reach this method another way.
        AccountFlutterPlugin.context = applicationContext;
        // One facade per plugin instance. Every API call made in this class goes through it,
        // except getRecommendNickName.
        accountFacade = new AccountApiProvider(applicationContext);
        // 通过邮箱登录
        emailHandler = new AccountMethodHandler(this, accountFacade);
        // 通过手机号登录
        phoneHandler = new FlutterAccountHandler(applicationContext, this, accountFacade);

        socialHandler = new PlatformLoginHandler(applicationContext);

        closeAccountHandler = new TokenLoginHandler(accountFacade);

        // 注册账号状态监听器
        e_2.a(applicationContext).a(accountListener);
    }

    // 注册 method channel 和 event channel
    private static void registerChannels(AccountFlutterPlugin instance, Context context, BinaryMessenger binaryMessenger, PluginRegistry.Registrar registrar) {
        // Static method, so the guard passes null as the target and true as the static flag.
        if (PatchProxy.proxy(new Object[]{instance, context, binaryMessenger, registrar}, null, patchRedirect, true, 4425).isSupported) {
            return;
        }
        // These channel names must match the names used on the Dart side, or calls and events
        // never arrive.
        MethodChannel methodChannel = new MethodChannel(binaryMessenger, "plugins.bytedance.io/account_method");
        EventChannel eventChannel = new EventChannel(binaryMessenger, "plugins.bytedance.io/account_event");
        // Handlers are built before the channels get their handlers, so the first incoming call
        // already finds every handler field set.
        instance.initializeHandlers(context);
        eventChannel.setStreamHandler(instance);
        methodChannel.setMethodCallHandler(instance);
        // Only a non-null registrar adds a result listener here. onAttachedToEngine always passes
        // null.
        if (registrar != null) {
            registrar.addActivityResultListener(instance);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4433).isSupported) {
            return;
        }
        // Uses the binding's activity first, then the static one. The value can be null when no
        // activity is attached, and it is passed to socialHandler unchanged.
        Activity activity = activityBinding != null ? activityBinding.getActivity() : AccountFlutterPlugin.activity;
        // Each branch passes the same Result on, and whoever receives it must answer it exactly
        // once. Names with no case fall to notImplemented.
        switch (call.method) {
            // 邮箱登录
            case "loginWithEmail":
                emailHandler.loginWithEmailPasswordCaptcha(call, result);
                break;
            case "registerWithEmail":
                emailHandler.loginWithEmailPasswordCode(call, result);
                break;
            case "emailSendCode":
                emailHandler.registerByEmail(call, result);
                break;
            case "emailCheckCode":
                emailHandler.loginWithEmailCode(call, result);
                break;
            //邮箱注册
            case "emailRegisterVerify":
                emailHandler.sendEmailCode(call, result);
                break;
            case "emailRegisterVerifyLogin":
                emailHandler.verifyEmailCode(call, result);
                break;
            // 重置密码
            case "emailTicketResetPassword":
                emailHandler.loginWithTicket(call, result);
                break;
            case "checkEmailAvailable":
                emailHandler.checkEmail(call, result);
                break;

            // 手机号登录
            case "loginByOnekey":
                // This phone-login name is sent to socialHandler, not to phoneHandler.
                socialHandler.fetchOneKeyPhone(call, result);
                break;
            case "validateSMSCode":
                phoneHandler.loginBySmsCode(call, result);
                break;
            case "loginWithPhoneAndPassword":
                phoneHandler.loginByPassword(call, result);
                break;
            case "refreshCaptcha":
                refreshCaptcha(call, result);
                break;
            case "loginWithPhoneAndSMSCode":
                phoneHandler.loginBySmsAndCaptcha(call, result);
                break;
            case "checkCode":
                phoneHandler.verifySmsCode(call, result);
                break;

            case "appInstalledPlatform":
                // This case and the other three that pass activity are the only calls that receive
                // it; the other socialHandler calls get none.
                socialHandler.queryDouyinStatus(activity, call, result);
                break;
            case "loginByGoogle":
                // Answered the same way as an unknown method name.
                result.notImplemented();
                break;
            case "loginByFB":
                result.notImplemented();
                break;
            case "loginPlatform":
                socialHandler.authorize(activity, call, result);
                break;

            case "sendSMSCode":
                phoneHandler.sendCodeWithBind(call, result);
                break;
            case "sendSMSCodeForNewPhone":
                phoneHandler.sendCodeByTicket(call, result);
                break;
            case "changePhoneNumber":
                phoneHandler.loginWithTicket(call, result);
                break;
            case "sendSMSCode2":
                phoneHandler.sendMobileCode(call, result);
                break;
            case "bindPhoneWithPhone":
                phoneHandler.verifyMobileCode(call, result);
                break;
            case "bindLoginMobile":
                phoneHandler.bindProfileKey(call, result);
                break;

            case "logout":
                logout(call, result);
                break;

            // 用户信息
            case "getUserProfile":
                getUserProfile(call, result);
                break;
            case "getLoginStatus":
                getLoginStatus(call, result);
                break;
            case "getRemainUpdateTimes":
                getUserField(call, result);
                break;
            case "modifyUserInfo":
                modifyUserInfo(call, result);
                break;
            case "modifyUserProfile":
                modifyUserProfile(call, result);
                break;
            case "getRecommendNickName":
                getRecommendNickName(call, result);
                break;
            case "checkDefaultInfo":
                checkDefaultInfo(call, result);
                break;
            case "uploadAvatar":
                uploadAvatar(call, result);
                break;

            case "getAuthCodePlatform":
                socialHandler.authorizeDouyin(activity, call, result);
                break;
            // 解绑
            case "unbindPlatform":
                // Unlike "bindPlatform" below, this call does not receive the activity.
                socialHandler.dispatchAuthorize(call, result);
                break;
            case "switchBindPlatform":
                socialHandler.getDouyinUserInfo(call, result);
                break;
            case "changeBindPlatform":
                socialHandler.getDouyinProfile(call, result);
                break;
            // 注销账号跳转相关
            case "cancelCloseAccountAndLogin":
                closeAccountHandler.handleLogin(call, result);
                break;
            case "bindPlatform":
                socialHandler.dispatchAuthorizeWithActivity(activity, call, result);
                break;
            case "bindMobileNoPassword":
                phoneHandler.loginAfterSmsVerify(call, result);
                break;
            case "checkOneKeyLoginAvailable":
                socialHandler.oneKeyLogin(call, result);
                break;

            default:
                // Dart receives a MissingPluginException for any name not listed above.
                result.notImplemented();
                break;
        }
    }

    private void logout(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4429).isSupported) {
            return;
        }
        // Passes "user_logout" and null to the account API. The callback answers on either
        // outcome, so Dart gets exactly one reply.
        accountFacade.getAccountApi().a("user_logout", null, new com.bytedance.sdk.account.a.a.a_2<com.bytedance.sdk.account.a.a.c_2>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a(com.bytedance.sdk.account.a.a.c_2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4396).isSupported) {
                    return;
                }
                // response.c chooses the success reply; otherwise the helper builds the reply from
                // the response.
                if (response.c) {
                    AccountResultHelper.sendAccountSuccess(result, response);
                } else {
                    AccountResultHelper.replyWithResponse(result, response);
                }
            }
        });
    }

    private void refreshCaptcha(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4434).isSupported) {
            return;
        }
        // Dart must send codeType as an integer; intValue() below throws if it is missing.
        Integer codeType = call.argument("codeType");

        accountFacade.getAccountApi().a(codeType.intValue(), new k() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 bdAccountApiError) {
                a((com.bytedance.sdk.account.a.a.d_2) bdAccountApiError);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<n> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4398).isSupported) {
                    return;
                }
                result.success(new HashMap() {
                    {
                        put("success", true);
                        // response.k.a is decoded as Base64 with the NO_PADDING flag. The
                        // resulting byte array reaches Dart as a Uint8List through the standard
                        // codec.
                        put("captchaImageData", Base64.decode(response.k.a, Base64.NO_PADDING));
                    }
                });
            }

            @Override
            public void a(com.bytedance.sdk.account.a.a.d_2<n> response, int code) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, 4397).isSupported) {
                    return;
                }
                // The failure code is not used here; the helper builds the reply from the response
                // alone.
                AccountResultHelper.replyWithResponse(result, response);
            }
        });
    }

    private void getLoginStatus(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4424).isSupported) {
            return;
        }
        // Gives the same value that the events send as "status".
        result.success(e_2.a(context).b());
    }

    // 用户信息 info
    private void getUserProfile(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4416).isSupported) {
            return;
        }
        // Passed to the API as given, and may be null.
        String userInfoScene = call.argument("userinfoScene");

        accountFacade.getAccountApi().a(userInfoScene, new com.bytedance.sdk.account.a.b.c_2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 bdAccountApiError) {
                // Casts the error and hands it to the one-argument method below, so an error also
                // ends in replyUserProfile.
                a((com.bytedance.sdk.account.a.d.d_2) bdAccountApiError);
            }

            public void a(com.bytedance.sdk.account.a.d.d_2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4400).isSupported) {
                    return;
                }
                // replyUserProfile chooses success or error from what response.d() holds, not from
                // which callback ran.
                replyUserProfile(response, result);
            }

            @Override
            public void a(com.bytedance.sdk.account.a.d.d_2 response, int code) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, 4399).isSupported) {
                    return;
                }
                // The failure code is ignored; a failed response whose d() is not the entity type
                // is answered with "-2".
                replyUserProfile(response, result);
            }
        });
    }

    private void checkDefaultInfo(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4421).isSupported) {
            return;
        }
        // When Dart sends no userinfoScene, scene 1 is used.
        Integer scene = call.argument("userinfoScene");
        accountFacade.getInformationApi().a(scene != null ? scene : 1, new com.bytedance.sdk.account.f.a.a.a_2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 bdAccountApiError) {
                a((com.bytedance.sdk.account.f.a.a.c_2) bdAccountApiError);
            }

            public void a(com.bytedance.sdk.account.f.a.a.c_2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4401).isSupported) {
                    return;
                }
                // Passes 0 as the error code. It is only read when response is null.
                replyDefaultInfo(response, 0, result);
            }

            @Override
            public void a(com.bytedance.sdk.account.f.a.a.c_2 response, int code) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, 4402).isSupported) {
                    return;
                }
                // The code only matters if response is null; a non-null failure response is
                // answered like a success.
                replyDefaultInfo(response, code, result);
            }
        });
    }

    /**
     * Turns a default-info response into the five-key map Dart expects, or an error when there is
     * no response.
     */
    private void replyDefaultInfo(com.bytedance.sdk.account.f.a.a.c_2 response, int errCode, Result result) {
        if (PatchProxy.proxy(new Object[]{response, new Integer(errCode), result}, this, patchRedirect, false, 4423).isSupported) {
            return;
        }
        // A null response gives an error whose code is the callback code as text, for example 1001
        // becomes "1001".
        if (response != null) {
            Map map = new HashMap();
            // If any getter throws, Dart gets code "-1" with the exception message as both message
            // and details.
            try {
                map.put("isNameValid", response.c());
                map.put("isAvatarValid", response.d());
                map.put("show", response.e());
                map.put("name", response.f());
                map.put("avatarUrl", response.g());
                result.success(map);
            } catch (Throwable throwable) {
                Log.e(tag, "checkDefaultInfo error", throwable);
                result.error("-1", throwable.getMessage(), throwable.getMessage());
            }
        } else {
            result.error(String.valueOf(errCode), "checkDefaultInfo error", "");
        }
    }

    /**
     * 将用户信息结果转换为 Map 返回给 Flutter
     */
    private void replyUserProfile(com.bytedance.sdk.account.a.d.d_2 response, Result result) {
        if (PatchProxy.proxy(new Object[]{response, result}, this, patchRedirect, false, 4426).isSupported) {
            return;
        }
        // The instanceof check is false for a null d() as well, so both cases answer "-2".
        if (response.d() instanceof com.ss.android.account.c_2) {
            com.ss.android.account.c_2 entity = (com.ss.android.account.c_2) response.d();
            Map map = new HashMap();
            try {
                // The sessionKey here is read from the "sessionid" value through CookieUtils.getCookie. The event
                // maps read it through e_2 instead.
                map.put("sessionKey", (CookieUtils.getCookie(com.ss.android.account.f_2.a().a(), "sessionid")));
                // userID and secUserId come from e_2 instead of the entity, matching the values
                // the events send.
                map.put("userID", e_2.a(context).c());
                map.put("secUserId", e_2.a(context).d());
                map.put("avatarURL", entity.x);
                map.put("gender", entity.S);
                map.put("mobile", entity.j);
                map.put("name", entity.v);
                map.put("screenName", entity.z);
                map.put("newUser", entity.h);
                map.put("description", entity.w);
                map.put("area", entity.W);
                map.put("birthday", entity.V);
                // connects
                if (entity.g() != null && entity.g().size() > 0) {
                    List<Map> connects = new ArrayList<>();
                    for (Map.Entry<String, com.ss.android.account.b.a_2> item : entity.g().entrySet()) {
                        com.ss.android.account.b.a_2 connect = item.getValue();
                        Map connectMap = new HashMap();
                        connectMap.put("platform", connect.c);
                        connectMap.put("profileImageURL", connect.f);
                        // An empty connect.e falls back to connect.c; for example e "" and c "abc"
                        // give "abc".
                        connectMap.put("platformScreenName", TextUtils.isEmpty(connect.e) ? connect.c : connect.e);
                        // Every connect entry carries the same entity.b, not a value taken from
                        // the connection itself.
                        connectMap.put("userID", entity.b);
                        connectMap.put("platformUID", connect.g);
                        connects.add(connectMap);
                    }
                    map.put("connects", connects);
                }
                // bui_audit_info
                try {
                    JSONObject bui = entity.a().getJSONObject("data").getJSONObject("bui_audit_info");
                    JSONObject auditInfo = bui.getJSONObject("audit_info");

                    Map<String, Object> auditMap = new HashMap<>();
                    Iterator<String> keys = auditInfo.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString also turns non-string JSON values into text, so every audit
                        // value reaches Dart as a string.
                        String value = auditInfo.getString(key);
                        // Two keys are renamed to the names Dart uses: avatar_url becomes
                        // avatarURL and description becomes userDescription. Every other key is
                        // copied unchanged.
                        if (key.equals("avatar_url")) {
                            auditMap.put("avatarURL", value);
                        } else if (key.equals("description")) {
                            auditMap.put("userDescription", value);
                        } else {
                            auditMap.put(key, value);
                        }
                    }
                    Map<String, Object> auditEntity = new HashMap<>();
                    auditEntity.put("isAuditing", bui.getBoolean("is_auditing"));
                    // If is_auditing or last_update_time is missing, the throw drops the whole
                    // audit entity, including the auditMap already built.
                    auditEntity.put("lastUpdateTime", bui.getLong("last_update_time"));
                    auditEntity.put("auditInfo", auditMap);
                    map.put("buiAuditEntity", auditEntity);
                } catch (Throwable e) {
                    Log.e(tag, "getUserProfile Error", e);
                }
                // Sent only after the optional audit block, so Dart gets a single reply whether or
                // not audit data was found.
                result.success(map);
            } catch (Throwable throwable) {
                Log.e(tag, "getUserProfile Error", throwable);
                // Reached when reading the entity or its connections throws. Dart gets "-1" and
                // the message.
                result.error("-1", throwable.getMessage(), throwable.getMessage());
            }
        } else {
            result.error("-2", "result is not a instance of BDAccountUserEntity", "");
        }

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the void methods, this guard returns the proxied Boolean as the answer.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 4419);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Every result is forwarded, whatever the request code. Returning false lets other
        // registered listeners see it as well.
        socialHandler.onActivityResult(requestCode, resultCode, data);
        // 这里不拦截
        return false;
    }

    // upload
    private void uploadAvatar(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4410).isSupported) {
            return;
        }
        // The avatar value from Dart is passed to the upload call unchanged.
        String userAvatar = call.argument("userinfoAvatar");
        accountFacade.getInformationApi().a(userAvatar, new com.bytedance.sdk.account.f.a.c.a_2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 bdAccountApiError) {
                a((com.bytedance.sdk.account.f.a.c.c_2) bdAccountApiError);
            }

            public void a(com.bytedance.sdk.account.f.a.c.c_2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4403).isSupported) {
                    return;
                }
                Map resultMap = new HashMap();
                // On success Dart gets a map with a single webUri key taken from response.k.
                resultMap.put("webUri", response.k);
                result.success(resultMap);
            }

            @Override
            public void a(com.bytedance.sdk.account.f.a.c.c_2 response, int code) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, 4404).isSupported) {
                    return;
                }
                // Failure replies use the callback code as text, response.g as the message and
                // response.h as the details. The other information callbacks below answer failures
                // the same way.
                result.error(String.valueOf(code), response.g, response.h);
            }
        });
    }

    // modify
    private void modifyUserInfo(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4437).isSupported) {
            return;
        }
        String userName = call.argument("userinfoName");
        String userAvatarUri = call.argument("userinfoAvatar");
        String userinfoDesc = call.argument("userinfoDesc");
        // Only non-empty fields are added. If all three are null or empty the map stays empty, and
        // the update is still sent.
        Map<String, String> maps = new HashMap<>();
        if (userName != null && !userName.isEmpty()) {
            maps.put("name", userName);
        }
        if (userAvatarUri != null && !userAvatarUri.isEmpty()) {
            maps.put("avatar", userAvatarUri);
        }
        if (userinfoDesc != null && !userinfoDesc.isEmpty()) {
            maps.put("description", userinfoDesc);
        }
        // Passes null, not an array, for the attributes to delete.
        updateUserProfile(result, maps, null);
    }

    private void modifyUserProfile(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4417).isSupported) {
            return;
        }
        // The Dart map is passed on unchanged and may be null.
        Map<String, String> profile = call.argument("userProfile");
        ArrayList<String> deleteAttr = call.argument("deleteAttrs");
        // When deleteAttrs is missing an empty array is sent; modifyUserInfo sends null instead.
        String[] profileKey = new String[0];
        if (deleteAttr != null) {
            profileKey = deleteAttr.toArray(new String[0]);
        }
        updateUserProfile(result, profile, profileKey);
    }

    private void getUserField(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4435).isSupported) {
            return;
        }
        String userInfoField = call.argument("field");
        // The requested field name goes first, followed by an empty string and null.
        accountFacade.getInformationApi().a(userInfoField, "", null, new com.bytedance.sdk.account.d_2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a(com.bytedance.sdk.account.a.a.b_2 bdAccountApiError, int code) {
                // Both error callbacks cast and pass on to the typed methods below, which answer
                // the Result.
                a((com.bytedance.sdk.account.f.a.b_2) bdAccountApiError, code);
            }

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 bdAccountApiError) {
                a((com.bytedance.sdk.account.f.a.b_2) bdAccountApiError);
            }

            public void a(com.bytedance.sdk.account.f.a.b_2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4406).isSupported) {
                    return;
                }
                // response.k is sent to Dart as it is.
                result.success(response.k);
            }

            public void a(com.bytedance.sdk.account.f.a.b_2 response, int code) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, 4405).isSupported) {
                    return;
                }
                result.error(String.valueOf(code), response.g, response.h);
            }
        });
    }

    private void getRecommendNickName(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 4409).isSupported) {
            return;
        }
        // Calls a path through com.bytedance.sdk.account.e.n.a() directly instead of through
        // accountFacade.
        com.bytedance.sdk.account.e.n.a().a("/user/get/recommend_name/", null, new com.bytedance.sdk.account.d_2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a(com.bytedance.sdk.account.a.a.b_2 bdAccountApiError, int code) {
                a((com.bytedance.sdk.account.a.d.c_2) bdAccountApiError, code);
            }

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 bdAccountApiError) {
                a((com.bytedance.sdk.account.a.d.c_2) bdAccountApiError);
            }

            public void a(com.bytedance.sdk.account.a.d.c_2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4408).isSupported) {
                    return;
                }
                try {
                    // If recommend_name is missing, getString throws and Dart gets "-1" with the
                    // exception message.
                    String nick = response.x.getString("recommend_name");
                    result.success(nick);
                } catch (Throwable throwable) {
                    result.error("-1", throwable.getMessage(), throwable.getMessage());
                }
            }

            public void a(com.bytedance.sdk.account.a.d.c_2 response, int code) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, 4407).isSupported) {
                    return;
                }
                result.error(String.valueOf(code), response.g, response.h);
            }
        });
    }

    /**
     * Shared by modifyUserInfo and modifyUserProfile. maps holds the fields to set and profileKey
     * the attributes to delete; either may be null.
     */
    private void updateUserProfile(Result result, Map<String, String> maps, final String[] profileKey) {
        if (PatchProxy.proxy(new Object[]{result, maps, profileKey}, this, patchRedirect, false, 4414).isSupported) {
            return;
        }
        accountFacade.getInformationApi().a(maps, null, profileKey, new com.bytedance.sdk.account.f.a.b.a_2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a_(com.bytedance.sdk.account.a.a.b_2 bdAccountApiError) {
                a((com.bytedance.sdk.account.f.a.b.c_2) bdAccountApiError);
            }

            public void a(com.bytedance.sdk.account.f.a.b.c_2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4393).isSupported) {
                    return;
                }
                Map resultMap = new HashMap();
                // Each key is added only when its field is non-null, so Dart sees absent keys
                // rather than null values.
                if (response.k != null) {
                    resultMap.put("currentInfo", auditInfoToMap(response.k));
                }
                if (response.l != null) {
                    resultMap.put("pgcAuditInfo", auditStatusToMap(response.l));
                }
                if (response.m != null) {
                    resultMap.put("verifiedAuditInfo", auditStatusToMap(response.m));
                }
                if (response.n != null) {
                    // The data object reaches Dart as its toString() text, not as a nested map.
                    resultMap.put("data", response.n.toString());
                }
                result.success(resultMap);
            }

            @Override
            public void a(com.bytedance.sdk.account.f.a.b.c_2 response, int code) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, 4394).isSupported) {
                    return;
                }
                result.error(String.valueOf(code), response.g, response.h);
            }
        });
    }

    /**
     * Used for both the pgc and the verified audit status. The nested "auditInfo" key is left out
     * when the status has no info.
     */
    private Map auditStatusToMap(com.bytedance.sdk.account.f.a.b.a.a_2 auditStatus) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{auditStatus}, this, patchRedirect, false, 4418);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map map = new HashMap();
        // Values are placed as returned, with no conversion, so their types on the Dart side
        // follow the codec.
        map.put("lastUpdateTime", auditStatus.c());
        map.put("isAuditing", auditStatus.a());
        com.bytedance.sdk.account.f.a.b.a.b_2 auditInfo = auditStatus.b();
        if (auditInfo != null) {
            map.put("auditInfo", auditInfoToMap(auditInfo));
        }
        return map;
    }

    /**
     * Builds the three-field map used for "currentInfo" and for each nested "auditInfo".
     */
    private Map auditInfoToMap(com.bytedance.sdk.account.f.a.b.a.b_2 auditInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{auditInfo}, this, patchRedirect, false, 4427);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map map = new HashMap();
        map.put("name", auditInfo.a());
        map.put("avatarUrl", auditInfo.b());
        map.put("description", auditInfo.c());
        return map;
    }

}
