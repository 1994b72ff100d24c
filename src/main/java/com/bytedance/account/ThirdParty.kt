/*
 * Connects Flutter method-channel calls to third-party account authorization. Each entry point
 * reads its arguments from a MethodCall and initializes the matching platform service through
 * AuthorizeFramework.init, guarded by a per-platform flag. It then builds an adapter callback and
 * asks the service to authorize, and the adapter's overrides answer the channel Result later, not
 * on return. The QQ path keeps its returned callback handler in a field so the hosting activity's
 * onActivityResult can be passed to it once. Platform names the dispatchers do not match get
 * notImplemented.
 */
package com.bytedance.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.BaseApiResponse
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.bytedance.sdk.account.api.response.LoginByTicketResponse
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.bytedance.sdk.account.platform.IPlatformBindAdapter
import com.bytedance.sdk.account.platform.OnekeyLoginAdapter
import com.bytedance.sdk.account.platform.PlatformBindAdapter
import com.bytedance.sdk.account.platform.PlatformLoginAdapter
import com.bytedance.sdk.account.platform.api.IDouYin2Service
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService
import com.bytedance.sdk.account.platform.api.IQQService
import com.bytedance.sdk.account.platform.api.ITouTiaoService
import com.bytedance.sdk.account.platform.api.IWeixinService
import com.bytedance.sdk.account.platform.base.AuthorizeCallback
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse
import com.bytedance.sdk.account.platform.base.AuthorizeFramework
import com.bytedance.sdk.account.platform.base.Request
import com.bytedance.sdk.account.platform.douyin.DouYinServiceIniter
import com.bytedance.sdk.account.platform.PlatformServiceFramework.init as hackThirdPartyLoginOnly
import com.bytedance.sdk.account.platform.onekey.IOnekeyMonitor
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter
import com.bytedance.sdk.account.platform.qq.QQServiceIniter
import com.bytedance.sdk.account.platform.toutiao.TouTiaoServiceIniter
import com.bytedance.sdk.account.platform.weixin.WeixinServiceIniter
import com.ss.android.common.lib.AppLogNewUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * The Context is used for every service init and every adapter. The init flags live on the
 * instance, so only reusing one instance avoids running each platform's init again.
 */
class ThirdParty(val context: Context) {

    /**
     * Set by loginByQQ to the handler that authorize returns, and cleared after onActivityResult
     * forwards one result to it. A second QQ login before any result replaces it.
     */
    private var pendingQQCallbackHandler: IQQService.CallbackHandler? = null

    /**
     * Guard for the QQ init in loginByQQ. It stays true for the life of this instance.
     */
    private var hasInitedQQ: Boolean = false

    /**
     * Same once-only guards, checked by loginByToutiao, tryInitWeixin, loginByDouyin and
     * tryInitOneKey in turn.
     */
    private var hasInitedToutiao: Boolean = false
    private var hasInitedWeixin: Boolean = false
    private var hasInitedDouyin: Boolean = false
    private var hasInitedOnekey: Boolean = false

    init {
        // Calls PlatformServiceFramework.init, imported under this alias, once per instance before
        // any method here can run.
        hackThirdPartyLoginOnly()
    }

    /**
     * Dispatches on the "platform" argument. For example, "aweme_v2" goes to loginByDouyin with
     * the caller's activity. A null or unlisted value falls out of the when to notImplemented, and
     * each matched branch returns so the Result is answered only by the callee.
     */
    fun loginPlatform(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        when (call.argument<String>("platform")) {
            "qzone_sns" -> {
                loginByQQ(call, result)
                return
            }
            "weixin" -> {
                loginByWeixin(call, result)
                return
            }
            "toutiao_v2" -> {
                loginByToutiao(call, result)
                return
            }
            "aweme_v2" -> {
                loginByDouyin(activity, call, result)
                return
            }
        }
        result.notImplemented()
    }


    /**
     * Only "weixin" is handled here. Any other value, null included, gets notImplemented.
     */
    fun bindPlatform(call: MethodCall, result: MethodChannel.Result) {
        when (call.argument<String>("platform")) {
            "weixin" -> {
                bindWeixin(call, result)
                return
            }
        }
        result.notImplemented()
    }

    /**
     * Mirrors bindPlatform: "weixin" is the only accepted platform.
     */
    fun unbindPlatform(call: MethodCall, result: MethodChannel.Result) {
        when (call.argument<String>("platform")) {
            "weixin" -> {
                unbindWeixin(call, result)
                return
            }
        }
        result.notImplemented()
    }


    /**
     * Requests the "snsapi_userinfo" scope with the fixed state "state". If getService returns
     * null, the ?. skips authorize and nothing answers the Result.
     */
    private fun loginByWeixin(call: MethodCall, result: MethodChannel.Result) {
        tryInitWeixin()

        val service: IWeixinService? = AuthorizeFramework.getService(IWeixinService::class.java)

        val authorizeCallback = object : PlatformLoginAdapter(
                context,
                AccountConfig.getInstance()?.weixinAppId,
                "weixin"
        ) {
            override fun onLoginSuccess(response: UserApiResponse) {
                ResultWrapper.handleSuccess(result, response)

                // The service is destroyed only when an outcome arrives, on both success and
                // error, so it stays alive for the whole authorization.
                service?.onDestroy()
            }

            override fun onLoginError(response: UserApiResponse) {
                ResultWrapper.handleFailure(result, response)

                service?.onDestroy()
            }
        }

        service?.authorize("snsapi_userinfo", "state", authorizeCallback)
    }

    private fun loginByQQ(call: MethodCall, result: MethodChannel.Result) {
        // 这里只允许初始化一次
        if (!hasInitedQQ) {
            // The flag is set before init runs, and init uses !! on both the config and qqAppKey.
            // If that line throws, later calls skip init anyway.
            hasInitedQQ = true
            AuthorizeFramework.init(context,
                    QQServiceIniter(AccountConfig.getInstance()!!.qqAppKey!!))
        }

        val authorizeCallback = object : PlatformLoginAdapter(
                context,
                AccountConfig.getInstance()?.qqAppId,
                "qzone_sns"
        ) {
            override fun onLoginSuccess(response: UserApiResponse) {
                ResultWrapper.handleSuccess(result, response)
            }

            override fun onLoginError(response: UserApiResponse) {
                ResultWrapper.handleFailure(result, response)
            }
        }
        val service: IQQService? = AuthorizeFramework.getService(IQQService::class.java)
        // The activity comes from the plugin registrar, not from a parameter. The returned handler
        // is kept so onActivityResult can pass the QQ activity result back to it.
        pendingQQCallbackHandler = service?.authorize(
                BDAccountPlugin.registrar.activity(),
                "get_simple_userinfo",
                authorizeCallback)
    }

    private fun loginByToutiao(call: MethodCall, result: MethodChannel.Result) {
        // 这里只允许初始化一次


        if (!hasInitedToutiao) {
            hasInitedToutiao = true
            // Like QQ, this uses !! on the config and toutiaoAppKey, so a missing key throws on
            // the first call.
            AuthorizeFramework.init(context,
                    TouTiaoServiceIniter(AccountConfig.getInstance()!!.toutiaoAppKey!!))
        }

        // The scope set holds one entry, "user_info", and the request carries the state
        // "tt_authorize".
        val scopes = HashSet<String>()
        scopes.add("user_info")
        val req = Request().Builder().setScopes(scopes).setState("tt_authorize").build()
        val authorizeCallback = object : PlatformLoginAdapter(
                context,
                AccountConfig.getInstance()?.toutiaoAppId,
                "toutiao_v2"
        ) {
            override fun onLoginSuccess(response: UserApiResponse) {
                ResultWrapper.handleSuccess(result, response)
            }

            override fun onLoginError(response: UserApiResponse) {
                ResultWrapper.handleFailure(result, response)
            }
        }

        AuthorizeFramework.getService(ITouTiaoService::class.java).authorize(req, authorizeCallback)
    }

    private fun loginByDouyin(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        // 这里只允许初始化一次

        if (!hasInitedDouyin) {
            hasInitedDouyin = true
            // Same once-only init pattern as Toutiao, using douyinAppKey.
            AuthorizeFramework.init(context,
                    DouYinServiceIniter(AccountConfig.getInstance()!!.douyinAppKey!!))
        }
        val scopes = HashSet<String>()
        scopes.add("user_info")
        // Built the same way as the Toutiao request but with the state "dy_authorize". The
        // caller's activity is passed to authorize, and a null service leaves the Result
        // unanswered.
        val req = Request().Builder().setScopes(scopes).setState("dy_authorize").build()
        val authorizeCallback = object : PlatformLoginAdapter(
                context,
                AccountConfig.getInstance()?.douyinAppId,
                "aweme_v2"
        ) {
            override fun onLoginSuccess(response: UserApiResponse) {
                ResultWrapper.handleSuccess(result, response)
            }

            override fun onLoginError(response: UserApiResponse) {
                ResultWrapper.handleFailure(result, response)
            }
        }

        AuthorizeFramework.getService(IDouYin2Service::class.java)
                ?.authorize(activity, req, authorizeCallback)
    }


    /**
     * Uses the same Weixin init, scope and state as loginByWeixin, but with a bind adapter that
     * has three outcome overrides, each of which destroys the service.
     */
    private fun bindWeixin(call: MethodCall, result: MethodChannel.Result) {
        tryInitWeixin()

        val service: IWeixinService? = AuthorizeFramework.getService(IWeixinService::class.java)

        val bindCallback = object : PlatformBindAdapter(
                context,
                AccountConfig.getInstance()?.weixinAppId,
                "weixin"
        ) {

            override fun onBindSuccess(response: UserApiResponse) {
                ResultWrapper.handleSuccess(result, response)
                service?.onDestroy()
            }

            // An existing binding is reported as a failure. The tip, token and controller
            // arguments are not used.
            override fun onBindExist(
                    response: UserApiResponse,
                    errorTip: String?,
                    confirmTop: String?,
                    authToken: String?,
                    controller: IPlatformBindAdapter.BindController?
            ) {
                ResultWrapper.handleFailure(result, response)

                service?.onDestroy()
            }

            override fun onBindError(response: UserApiResponse) {
                ResultWrapper.handleFailure(result, response)

                service?.onDestroy()
            }

        }

        service?.authorize("snsapi_userinfo", "state", bindCallback)
    }


    /**
     * Calls the platform API with the name "weixin". Success needs a non-null response whose
     * success is true. Otherwise handleFailure receives the response, which may be null.
     */
    private fun unbindWeixin(call: MethodCall, result: MethodChannel.Result) {
        tryInitWeixin()

        BDAccountDelegate
                .createPlatformAPI(context)
                .unbindPlaform("weixin",
                        object : AbsApiCall<BaseApiResponse>() {
                            override fun onResponse(response: BaseApiResponse?) {
                                if (response != null && response.success) {
                                    ResultWrapper.handleSuccess(result, response)
                                } else {
                                    ResultWrapper.handleFailure(result, response)
                                }
                            }

                        })
    }

    /**
     * Unlike the other init paths, this reads the key with ?., so a missing config passes null to
     * WeixinServiceIniter instead of throwing.
     */
    private fun tryInitWeixin() {
        if (!hasInitedWeixin) {
            hasInitedWeixin = true
            AuthorizeFramework.init(context,
                    WeixinServiceIniter(AccountConfig.getInstance()?.weixinAppKey))
        }
    }

    /************* begin onekey login api  */
    fun loginByOnekey(call: MethodCall, result: MethodChannel.Result) {
        // After init, this requests an auth token. Errors pass through
        // convertAuthorizeErrorResponse before they reach ResultWrapper, and a null service skips
        // the request without answering.
        tryInitOneKey()

        val authorizeCallback = object : OnekeyLoginAdapter(
                context
        ) {
            override fun onLoginSuccess(response: LoginByTicketResponse) {
                ResultWrapper.handleSuccess(result, response)
            }

            override fun onLoginError(response: AuthorizeErrorResponse) {
                ResultWrapper.handleFailure(result, convertAuthorizeErrorResponse(response))
            }
        }
        AuthorizeFramework.getService(IOnekeyLoginService::class.java)?.getAuthToken(authorizeCallback)
    }

    fun checkOneKeyLoginAvailable(call: MethodCall, result: MethodChannel.Result) {
        tryInitOneKey()

        // The cast throws if getService returns null. loginByOnekey uses ?. for the same lookup
        // instead.
        val service = AuthorizeFramework.getService(IOnekeyLoginService::class.java) as IOnekeyLoginService
        service.getPhoneInfo(object : AuthorizeCallback {
            override fun onSuccess(bundle: Bundle?) {
                // A null bundle is sent through onError(null), so the Result receives an error
                // with null details.
                if (bundle == null) {
                    onError(null)
                } else {
                    // On success the reply is a map such as {type: service.carrier, mobile: the
                    // "security_phone" string}. The mobile value is null if the bundle lacks that
                    // key.
                    val mobile = bundle.getString("security_phone")
                    // Any exception from the reply, such as one thrown when the Result was already
                    // answered, is caught and dropped.
                    try {
                        result.success(mapOf("type" to service.carrier, "mobile" to mobile))
                    } catch (t: Throwable) {
                    }
                }
            }

            override fun onError(msg: AuthorizeErrorResponse?) {
                try {
                    // The error code is always "error". The details are msg.toString(), or null
                    // when the message is null.
                    result.error("error", null, msg?.toString())
                } catch (t: Throwable) {
                }
            }
        })
    }

    /************* end onekey login api  */

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Forwards every activity result, whatever its request code, to the pending QQ handler.
        // Clearing the field afterwards means each handler receives at most one result.
        pendingQQCallbackHandler?.onActivityResult(requestCode, resultCode, intent)
        pendingQQCallbackHandler = null
    }

    private fun tryInitOneKey() {
        if (!hasInitedOnekey) {
            hasInitedOnekey = true
            // The monitor forwards every one-key event and its params to AppLogNewUtils.onEventV3
            // unchanged.
            val config = OnekeyLoginConfig(object : IOnekeyMonitor {
                override fun onEvent(event: String?, params: JSONObject?) {
                    AppLogNewUtils.onEventV3(event, params)
                }
            })
                    .setCMSetting(AccountConfig.getInstance()?.oneKeyCmAppId, AccountConfig.getInstance()?.oneKeyCmAppKey)
                    .setCUSetting(AccountConfig.getInstance()?.oneKeyCuAppKey, AccountConfig.getInstance()?.oneKeyCuAppSecret)
                    .setCTSetting(AccountConfig.getInstance()?.oneKeyCtAppKey, AccountConfig.getInstance()?.oneKeyCtAppSecret)

            // The CM, CU and CT credentials are read from AccountConfig with ?., so a missing
            // config passes nulls into the settings instead of throwing.
            AuthorizeFramework.init(context, OnekeyLoginServiceIniter(config))
        }
    }
}
