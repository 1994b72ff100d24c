/*
 * Bridges Flutter method-channel calls to third-party account authorization, binding, profile
 * lookup and one-key phone login services. The public entry points read the "platform" argument
 * and route to private handlers. Each handler registers its platform's service initializer at most
 * once per instance, guarded by a flag, and builds a listener that turns the service callback into
 * a reply on the MethodChannel.Result. It then starts the request. Settings come from
 * AccountConfig.get() at call time. The handler stored in snsService by authorizeQzone depends on
 * the host later calling onActivityResult so the returning activity result reaches that service.
 */
package com.bytedance.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.account.AccountResultHelper.replyWithResponse
import com.bytedance.account.AccountResultHelper.sendAccountSuccess
import com.bytedance.sdk.account.platform.b.PlatformServices
import com.bytedance.sdk.account.platform.OnekeyLoginListener
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter
import com.bytedance.sdk.account.platform.PlatformBindListener
import com.bytedance.sdk.account.platform.qq.QQServiceIniter
import com.bytedance.sdk.account.platform.PlatformLoginListener
import com.bytedance.sdk.account.platform.PlatformServiceFramework
import com.bytedance.sdk.account.platform.weixin.WeixinServiceIniter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Holds per-instance initialization flags, so two handler instances would each register the
 * platform initializers again.
 */
class PlatformLoginHandler(private val context: Context) {

    /**
     * Set only by authorizeQzone and consumed once by onActivityResult, which forwards the
     * activity result to it and then clears it.
     */
    private var snsService: com.bytedance.sdk.account.platform.a.g? = null
    /**
     * Each *Initialized flag is set to true before its PlatformServices.init call, so an init that
     * throws is not attempted again on this instance.
     */
    private var qqInitialized = false
    private var toutiaoInitialized = false
    private var weixinInitialized = false
    private var douyinInitialized = false
    private var onekeyInitialized = false
    private var serviceInitialized = false

    /**
     * Initializes the service framework when the handler is constructed, before any
     * platform-specific initializer is registered.
     */
    init {
        PlatformServiceFramework.init()
    }

    /**
     * Routes the general authorize call. On the first call, PlatformServiceFramework.init runs
     * again and serviceInitialized is set, so later calls skip it.
     */
    fun authorize(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        if (!serviceInitialized) {
            PlatformServiceFramework.init()
            serviceInitialized = true
        }

        // A null or unrecognized platform value is answered with notImplemented, so the Dart side
        // always gets a reply for these keys.
        when (call.argument<String>("platform")) {
            "aweme_v2" -> authorizeDouyinDefault(activity, call, result)
            "toutiao_v2" -> authorizeToutiao(activity, call, result)
            "weixin" -> authorizeWeixinUserInfo(call, result)
            "qzone_sns" -> authorizeQzone(call, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Accepts only "aweme_v2" and starts the auth-code flow. Any other value, including null, gets
     * notImplemented.
     */
    fun authorizeDouyin(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        when (call.argument<String>("platform")) {
            "aweme_v2" -> startDouyinAuthorize(activity, call, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Accepts only "aweme_v2" and answers with a {"status": Boolean} map. Any other value gets
     * notImplemented.
     */
    fun queryDouyinStatus(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        when (call.argument<String>("platform")) {
            "aweme_v2" -> isDouyinInstalled(activity, call, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Login path for "weixin" that reports through PlatformLoginListener. Every outcome calls a()
     * on the fetched service after replying.
     */
    private fun authorizeWeixinUserInfo(call: MethodCall, result: MethodChannel.Result) {
        initWeixinService()
        val platformViaClient = PlatformServices.getService(com.bytedance.sdk.account.platform.a.i::class.java)
        // The listener is built with clientToken from the config, while the other login paths pass
        // redirectUri, platformId or appId.
        val listener = object : PlatformLoginListener(context, AccountConfig.get()?.clientToken, "weixin") {
            override fun onLoggedIn(response: com.bytedance.sdk.account.a.a.f_2) {
                sendAccountSuccess(result, response)
                platformViaClient?.a()
            }

            override fun onLoginFailed(response: com.bytedance.sdk.account.a.a.f_2) {
                replyWithResponse(result, response)
                platformViaClient?.a()
            }
        }
        // If getService returns null, nothing is started and no reply is ever sent on result.
        platformViaClient?.a("snsapi_userinfo", "state", listener)
    }

    /**
     * Registers the QQ initializer with the configured scope on first use, then starts the
     * "get_simple_userinfo" request.
     */
    private fun authorizeQzone(call: MethodCall, result: MethodChannel.Result) {
        if (!qqInitialized) {
            qqInitialized = true
            PlatformServices.init(context, QQServiceIniter(AccountConfig.get()?.scope!!))
        }
        val listener = object : PlatformLoginListener(context, AccountConfig.get()?.redirectUri, "qzone_sns") {
            override fun onLoggedIn(response: com.bytedance.sdk.account.a.a.f_2) {
                sendAccountSuccess(result, response)
            }

            override fun onLoginFailed(response: com.bytedance.sdk.account.a.a.f_2) {
                replyWithResponse(result, response)
            }
        }
        // The service is kept in the field, not a local, so onActivityResult can hand the
        // returning intent to the same instance.
        snsService = PlatformServices.getService(com.bytedance.sdk.account.platform.a.g::class.java)
        // This path receives no Activity parameter, so it launches from the activity held by
        // AccountFlutterPlugin.
        snsService?.a(AccountFlutterPlugin.activity, "get_simple_userinfo", listener)
    }

    /**
     * Registers the Toutiao initializer with platformKey on first use. It then authorizes with the
     * fixed scope set {"user_info"} and the string "tt_authorize".
     */
    private fun authorizeToutiao(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        if (!toutiaoInitialized) {
            toutiaoInitialized = true
            PlatformServices.init(context, com.bytedance.sdk.account.platform.toutiao.ToutiaoPlatformServiceIniter(AccountConfig.get()?.platformKey!!))
        }
        val scopes = HashSet<String>()
        scopes.add("user_info")

        val builder = com.bytedance.sdk.account.platform.b.h.a_2()
            .a(scopes)
            .a("tt_authorize")
        val request = builder.a()
        val listener = object : PlatformLoginListener(context, AccountConfig.get()?.platformId, "toutiao_v2") {
            override fun onLoggedIn(response: com.bytedance.sdk.account.a.a.f_2) {
                sendAccountSuccess(result, response)
            }

            override fun onLoginFailed(response: com.bytedance.sdk.account.a.a.f_2) {
                replyWithResponse(result, response)
            }
        }
        // The service is called without a null check, unlike the other platforms in this handler,
        // which use ?.
        PlatformServices.getService(com.bytedance.sdk.account.platform.a.ToutiaoPlatformService::class.java).authorize(activity, request, listener)
    }

    /**
     * Reports as a status map and never through AccountResultHelper. A null service gives
     * {"status": false}; otherwise the status is whatever platform.a(activity, false) returns.
     */
    private fun isDouyinInstalled(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        if (!douyinInitialized) {
            douyinInitialized = true
            PlatformServices.init(context, com.bytedance.sdk.account.platform.douyin.DouYinServiceIniter(AccountConfig.get()?.appKey!!))
        }
        val platform = PlatformServices.getService(com.bytedance.sdk.account.platform.a.d_2::class.java)
        val response = HashMap<String, Any?>()
        if (platform == null) {
            response["status"] = false
            result.success(response)
        } else {
            response["status"] = platform.a(activity, false)
            result.success(response)
        }
    }

    /**
     * Auth-code flow that replies with a plain map. Both success and failure go through
     * result.success, so the Dart side must check "status" rather than expect an error.
     */
    private fun startDouyinAuthorize(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        initDouyinService()
        val scopes = HashSet<String>()
        // A comma-separated scope string is split as-is, so "user_info,mobile" gives {"user_info",
        // "mobile"}. Repeated names collapse in the set, and "" yields a set holding one empty
        // scope.
        val scopeArg = call.argument<String>("scope")
        if (scopeArg == null) {
            scopes.add("user_info")
        } else {
            for (scope in scopeArg.split(",")) {
                scopes.add(scope)
            }
        }
        val switchAccount = call.argument<Boolean>("switchAccount")
        // Maps switchAccount to an int. true gives 1, while false and an absent argument both give
        // 0.
        val platformType = switchAccount?.let { if (it) 1 else 0 } ?: 0

        // The chained request also carries the entry activity class name through b(...) and the
        // switch flag through a(platformType).
        val request = com.bytedance.sdk.account.platform.b.h.a_2()
            .a(scopes)
            .a("dy_authorize")
            .b("com.quatetix.aurora_account.entry.DouyinEntryActivity")
            .a(platformType)
            .a()

        // Unlike the other paths, this listener does not go through PlatformLoginListener. It
        // reads the raw answer bundle directly.
        val listener = object : com.bytedance.sdk.account.platform.PlatformAnswerListener("aweme_v2") {
            override fun onAnswer(bundle: Bundle) {
                val response = HashMap<String, Any?>()
                // A missing "auth_code" key does not throw: it puts null under "authCode" with
                // status true. Only an exception takes the fallback of "" and false.
                try {
                    val authCode = bundle.getString("auth_code")
                    response["authCode"] = authCode
                    response["status"] = true
                    result.success(response)
                } catch (ignored: Exception) {
                    response["authCode"] = ""
                    response["status"] = false
                    result.success(response)
                }
            }

            // Any failure, including a null error, becomes {"authCode": "", "status": false}.
            override fun onFailure(error: com.bytedance.sdk.account.platform.b.b_2?) {
                val response = HashMap<String, Any?>()
                response["authCode"] = ""
                response["status"] = false
                result.success(response)
            }
        }
        PlatformServices.getService(com.bytedance.sdk.account.platform.a.d_2::class.java)?.a(activity, request, listener)
    }

    /**
     * Default login for "aweme_v2", with the fixed scope {"user_info"} and no entry activity or
     * switch flag. Its guarded init mirrors initDouyinService.
     */
    private fun authorizeDouyinDefault(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        if (!douyinInitialized) {
            douyinInitialized = true
            PlatformServices.init(context, com.bytedance.sdk.account.platform.douyin.DouYinServiceIniter(AccountConfig.get()?.appKey!!))
        }
        val scopes = HashSet<String>()
        scopes.add("user_info")
        val request = com.bytedance.sdk.account.platform.b.h.a_2()
            .a(scopes)
            .a("dy_authorize")
            .a()

        // The listener is keyed with appId from the config, and its two callbacks split the
        // outcome between sendAccountSuccess and replyWithResponse.
        val listener = object : PlatformLoginListener(context, AccountConfig.get()?.appId, "aweme_v2") {
            override fun onLoggedIn(response: com.bytedance.sdk.account.a.a.f_2) {
                sendAccountSuccess(result, response)
            }

            override fun onLoginFailed(response: com.bytedance.sdk.account.a.a.f_2) {
                replyWithResponse(result, response)
            }
        }

        PlatformServices.getService(com.bytedance.sdk.account.platform.a.d_2::class.java)?.a(activity, request, listener)
    }

    /**
     * Bind-style dispatch: "aweme_v2" goes to the account-switch bind flow, and "weixin" goes to
     * the bind flow through the client service.
     */
    fun dispatchAuthorizeWithActivity(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        when (call.argument<String>("platform")) {
            "aweme_v2" -> authorizeDouyinAccountSwitch(activity, call, result)
            "weixin" -> authorizeWeixin(call, result)
        }
    }

    /**
     * Login dispatch through the account service obtained from e_2.c(context), rather than through
     * the platform authorize services.
     */
    fun dispatchAuthorize(call: MethodCall, result: MethodChannel.Result) {
        when (call.argument<String>("platform")) {
            "aweme_v2" -> loginDouyinAccount(call, result)
            "weixin" -> loginWeixinAccount(call, result)
        }
    }

    /**
     * Only "aweme_v2" is handled here, and it leads to requestDouyinUserInfo.
     */
    fun getDouyinUserInfo(call: MethodCall, result: MethodChannel.Result) {
        when (call.argument<String>("platform")) {
            "aweme_v2" -> requestDouyinUserInfo(call, result)
        }
    }

    /**
     * Only "aweme_v2" is handled here, and it leads to requestDouyinProfile.
     */
    fun getDouyinProfile(call: MethodCall, result: MethodChannel.Result) {
        when (call.argument<String>("platform")) {
            "aweme_v2" -> requestDouyinProfile(call, result)
        }
    }

    /**
     * Runs the b(listener) request on the one-key service after its one-time init. A null service
     * starts nothing.
     */
    fun fetchOneKeyPhone(call: MethodCall, result: MethodChannel.Result) {
        initOneKeyService()
        val listener = object : OnekeyLoginListener(context) {
            override fun onLoggedIn(response: com.bytedance.sdk.account.a.d.e_2) {
                sendAccountSuccess(result, response)
            }

            override fun onLoginFailed(error: com.bytedance.sdk.account.platform.b.b_2) {
                // Failures are converted by toErrorResult so they can share the same reply helper
                // as response objects.
                replyWithResponse(result, toErrorResult(error))
            }
        }
        PlatformServices.getService(com.bytedance.sdk.account.platform.a.f_2::class.java)?.b(listener)
    }

    /**
     * One-key login that replies with a map of "type" and "mobile", or with result.error when it
     * fails.
     */
    fun oneKeyLogin(call: MethodCall, result: MethodChannel.Result) {
        initOneKeyService()
        val platform = PlatformServices.getService(com.bytedance.sdk.account.platform.a.f_2::class.java)
        platform.a(object : com.bytedance.sdk.account.platform.b.a_2 {
            override fun a(authResult: Bundle?) {
                // The explicit cast selects the error overload of a, so a null bundle is reported
                // as a failure instead of calling this Bundle overload again.
                if (authResult == null) {
                    a(null as com.bytedance.sdk.account.platform.b.b_2?)
                } else {
                    val phone = authResult.getString("security_phone")
                    try {
                        // The "type" value is read from platform.a() when the success reply is
                        // built. A missing "security_phone" key gives a null "mobile".
                        result.success(mapOf<String, Any?>(
                            "type" to platform.a(),
                            "mobile" to phone
                        ))
                    } catch (ignored: Throwable) {
                        // Reply errors are ignored.
                    }
                }
            }

            // The error code is always "error", and the message is the error's toString(), or null
            // when no error object is given.
            override fun a(error: com.bytedance.sdk.account.platform.b.b_2?) {
                try {
                    result.error("error", null, error?.toString())
                } catch (ignored: Throwable) {
                    // Reply errors are ignored.
                }
            }
        })
    }

    /**
     * Forwards every activity result, whatever its request code, to the stored service if there is
     * one. Clearing it afterwards means only the first result after authorizeQzone is forwarded.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        snsService?.a(context, requestCode, resultCode, data)
        snsService = null
    }

    /**
     * Bind flow for "weixin". All three outcomes reply once and then call a() on the service.
     */
    private fun authorizeWeixin(call: MethodCall, result: MethodChannel.Result) {
        initWeixinService()

        val platformViaClient = PlatformServices.getService(com.bytedance.sdk.account.platform.a.i::class.java)
        // A conflict is reported like a failure and the ContinueCallback is not used, so the bind
        // never proceeds past a conflict.
        val listener = object : PlatformBindListener(context, AccountConfig.get()?.clientToken, "weixin") {
            override fun onBindFailed(response: com.bytedance.sdk.account.a.a.f_2?) {
                replyWithResponse(result, response)
                platformViaClient?.a()
            }

            override fun onBindConflict(error: com.bytedance.sdk.account.a.a.f_2?, vendor: String?, name: String?, pic: String?, callback: com.bytedance.sdk.account.platform.PlatformBind.ContinueCallback?) {
                replyWithResponse(result, error)
                platformViaClient?.a()
            }

            override fun onBound(response: com.bytedance.sdk.account.a.a.f_2?) {
                sendAccountSuccess(result, response)
                platformViaClient?.a()
            }
        }
        platformViaClient?.a("snsapi_userinfo", "state", listener)
    }

    /**
     * Bind flow for "aweme_v2", with caller-chosen scopes and the switch-account flag. The service
     * is fetched first so every listener outcome can call a() on it.
     */
    private fun authorizeDouyinAccountSwitch(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        initDouyinService()

        val platform = PlatformServices.getService(com.bytedance.sdk.account.platform.a.d_2::class.java)
        // This listener receives the Activity as its Context, while the other listeners in this
        // handler receive the handler's context.
        val listener = object : PlatformBindListener(activity, AccountConfig.get()?.appId, "aweme_v2") {
            override fun onBindFailed(response: com.bytedance.sdk.account.a.a.f_2?) {
                replyWithResponse(result, response)
                platform?.a()
            }

            override fun onBindConflict(error: com.bytedance.sdk.account.a.a.f_2?, vendor: String?, name: String?, pic: String?, callback: com.bytedance.sdk.account.platform.PlatformBind.ContinueCallback?) {
                replyWithResponse(result, error)
                platform?.a()
            }

            override fun onBound(response: com.bytedance.sdk.account.a.a.f_2?) {
                sendAccountSuccess(result, response)
                platform?.a()
            }
        }

        val scopes = HashSet<String>()
        val scopeArg = call.argument<String>("scope")
        val switchAccount = call.argument<Boolean>("switchAccount")
        // The scope and switchAccount rules are the same as in startDouyinAuthorize: true gives 1,
        // and false or absent gives 0.
        val platformType = switchAccount?.let { if (it) 1 else 0 } ?: 0
        if (scopeArg == null) {
            scopes.add("user_info")
        } else {
            for (scope in scopeArg.split(",")) {
                scopes.add(scope)
            }
        }
        // Same fields as the auth-code request, with the type set before the entry activity name;
        // each builder call is independent of the others.
        val request = com.bytedance.sdk.account.platform.b.h.a_2()
            .a(scopes)
            .a("dy_authorize")
            .a(platformType)
            .b("com.quatetix.aurora_account.entry.DouyinEntryActivity")
            .a()

        platform?.a(activity, request, listener)
    }

    /**
     * Login for "weixin" through the account service's a("weixin", callback) call.
     */
    private fun loginWeixinAccount(call: MethodCall, result: MethodChannel.Result) {
        initWeixinService()
        val accountService = com.bytedance.sdk.account.e.e_2.c(context)
        accountService.a("weixin", object : com.bytedance.sdk.account.a.a.a_2<com.bytedance.sdk.account.a.a.b_2>() {
            override fun a(response: com.bytedance.sdk.account.a.a.b_2?) {
                // Success requires a non-null response whose c field is true. A null response or a
                // false c goes through replyWithResponse.
                if (response != null && response.c) {
                    sendAccountSuccess(result, response)
                } else {
                    replyWithResponse(result, response)
                }
            }
        })
    }

    /**
     * Same shape as loginWeixinAccount, keyed "aweme_v2" and with its own one-time init.
     */
    private fun loginDouyinAccount(call: MethodCall, result: MethodChannel.Result) {
        initDouyinService()
        val accountService = com.bytedance.sdk.account.e.e_2.c(context)
        accountService.a("aweme_v2", object : com.bytedance.sdk.account.a.a.a_2<com.bytedance.sdk.account.a.a.b_2>() {
            override fun a(response: com.bytedance.sdk.account.a.a.b_2?) {
                if (response != null && response.c) {
                    sendAccountSuccess(result, response)
                } else {
                    replyWithResponse(result, response)
                }
            }
        })
    }

    /**
     * User-info request through the account service. The b callback answers through
     * sendAccountSuccess, and both a overloads answer through replyWithResponse.
     */
    private fun requestDouyinUserInfo(call: MethodCall, result: MethodChannel.Result) {
        initDouyinService()
        // The "profileKey" argument is read as uid and passed in two positions of the call, with 0
        // and null in the others.
        val uid = call.argument<String>("profileKey")
        val listener = object : com.ss.android.account.g() {
            override fun a(response: com.bytedance.sdk.account.a.a.f_2, errorTip: String, confirmTop: String, authToken: String) {
                replyWithResponse(result, response)
            }

            override fun a(response: com.bytedance.sdk.account.a.a.f_2) {
                replyWithResponse(result, response)
            }

            override fun b(response: com.bytedance.sdk.account.a.a.f_2) {
                sendAccountSuccess(result, response)
            }
        }
        val service = com.bytedance.sdk.account.e.e_2.c(context)
        // The appId from the config is the first argument. If the config is null, null is passed.
        service.a(
            AccountConfig.get()?.appId,
            "aweme_v2",
            uid,
            0,
            uid,
            null,
            listener
        )
    }

    /**
     * Profile request through the account service. The a_ callback replies with
     * sendAccountSuccess, and the a callback with its int code replies with replyWithResponse,
     * ignoring the code.
     */
    private fun requestDouyinProfile(call: MethodCall, result: MethodChannel.Result) {
        initDouyinService()
        val profileKey = call.argument<String>("profileKey")
        val listener = object : com.bytedance.sdk.account.d_2<com.bytedance.sdk.account.a.a.f_2>() {
            override fun a_(response: com.bytedance.sdk.account.a.a.f_2) {
                sendAccountSuccess(result, response)
            }

            override fun a(response: com.bytedance.sdk.account.a.a.f_2?, code: Int) {
                replyWithResponse(result, response)
            }
        }
        val service = com.bytedance.sdk.account.e.e_2.c(context)
        // The "profileKey" value fills two argument positions, with both Boolean flags false and a
        // null in the next position.
        service.a(
            "aweme_v2",
            AccountConfig.get()?.appId,
            profileKey,
            profileKey,
            false,
            false,
            null,
            listener
        )
    }

    /**
     * Shared one-time init for the "aweme_v2" paths. It uses the same flag as the inline checks,
     * so whichever path runs first performs the registration.
     */
    private fun initDouyinService() {
        if (!douyinInitialized) {
            douyinInitialized = true
            PlatformServices.init(context, com.bytedance.sdk.account.platform.douyin.DouYinServiceIniter(AccountConfig.get()?.appKey!!))
        }
    }

    /**
     * Registers the Weixin initializer with weixinAppId on first use. A null app id is passed
     * through unchanged.
     */
    private fun initWeixinService() {
        if (!weixinInitialized) {
            weixinInitialized = true
            PlatformServices.init(context, WeixinServiceIniter(AccountConfig.get()?.weixinAppId))
        }
    }

    /**
     * Builds the one-key configuration once. Its event callback forwards each name and event data
     * pair to com.ss.android.common.c.a_2.a.
     */
    private fun initOneKeyService() {
        if (!onekeyInitialized) {
            onekeyInitialized = true
            // Each setting pair reads AccountConfig.get() again, so a null config gives null
            // values rather than an exception here.
            val initConfig =
                OnekeyLoginConfig { name, eventData -> com.ss.android.common.c.a_2.a(name, eventData) }
                    .setCMSetting(AccountConfig.get()?.deviceId, AccountConfig.get()?.channel)
                    .setCUSetting(AccountConfig.get()?.packageName, AccountConfig.get()?.versionName)
                    .setCTSetting(AccountConfig.get()?.host, AccountConfig.get()?.signature)
            PlatformServices.init(context, OnekeyLoginServiceIniter(initConfig))
        }
    }
}
