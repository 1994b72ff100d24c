/*
 * Starts the Flutter host application and its SDKs in two stages. attachBaseContext installs
 * MultiDex, registers this object as the shared dependency and starts privacy reporting, and
 * onCreate wires push, update, routing, video logging and WebView hooks. Most SDK setup happens in
 * applyInitArguments. It is driven by an arguments map that restoreInitArguments replays from
 * SharedPreferences during onCreate, or that arrives later through onConsented; argumentsRestored
 * stops onConsented from running it again after a successful replay. Both consent callbacks
 * persist the map, and isPrivacyConsented only checks that it exists. Most methods first consult
 * PatchProxy with the shared changeQuickRedirect and return its result when the call is supported.
 */
package com.quatetix.xiaohe.app_doctor

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.multidex.MultiDex
import com.quatetix.aurora_account.AccountManagerProvider
import com.quatetix.aurora_mssdk.initSdk
import com.quatetix.aurora_settings.getSettingsJson
import com.quatetix.aurora_settings.updateSettingsForChannel
import com.quatetix.business_base.BusinessDependency
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.applog.start
import com.quatetix.business_base.device.DeviceIdWaiter
import com.quatetix.business_base.ttnet.createInitializer
import com.quatetix.business_base.ttwebview.TTWebViewInitializer
import com.quatetix.business_base.vessel.VesselInitializer
import com.quatetix.image.crypto.ImagePipelineInitializer
import com.quatetix.permission.PushBootstrap
import com.quatetix.xiaohe.app_doctor.annie.AnnieManager
import com.quatetix.xiaohe.app_doctor.certificate.CertInitializer
import com.quatetix.xiaohe.app_doctor.chat.AppContextHolder
import com.quatetix.xiaohe.app_doctor.chat.ImClientBridge
import com.quatetix.xiaohe.app_doctor.lynx.behavior.LynxBehaviorInitializer
import com.quatetix.xiaohe.app_doctor.lynx.module.LynxModuleRegistry
import com.quatetix.xiaohe.app_doctor.lynx.router.LynxRouter
import com.quatetix.xiaohe.app_doctor.plugin.StartupTimePlugin
import com.quatetix.xiaohe.app_doctor.pushaudit.PushAuditInit
import com.quatetix.xiaohe.app_doctor.pushinapp.PushInAppController
import com.quatetix.xiaohe.app_doctor.router.FlutterRouter
import com.quatetix.xiaohe.app_doctor.utils.AppRuntimeState
import com.quatetix.xiaohe.app_doctor.utils.GeckoAppManager
import com.quatetix.xiaohe.app_doctor.ProcessUtil as ProcessNameUtils
import com.quatetix.xiaohe.app_doctor.webview.BridgeServiceImpl
import com.quatetix.xiaohe.app_doctor.webview.WebViewPreCreator
import com.bytedance.account.AccountConfig
import com.bytedance.android.update.UpdateFlutterPlugin
import com.bytedance.android.update.UpdateSettings
import com.bytedance.bdauditsdkbase.KeepAliveLogger
import com.bytedance.common.wschannel.app.WsChannelListener
import com.bytedance.common.wschannel.event.ConnectEvent
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.privacy.consent.BdPrivacyConsentPlugin
import com.bytedance.privacy.consent.ConsentListener
import com.bytedance.flutter.vessel.dynamic.VesselDynamic
import com.bytedance.flutter.wschannel.WsEventBroadcaster
import com.bytedance.frameworks.baselib.network.queryfilter.QueryFilterManager
import com.bytedance.frankie.Frankie
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.im.core.client.IMClient
import com.bytedance.im.sugar.wsclient.WsChannelManager
import com.bytedance.launch.tracker.core.LaunchActivityLookup
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.mira.plugin.hook.flipped.FlippedHook
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.privacy.proxy.PrivacyManager
import com.bytedance.privacy.proxy.contract.EventReporter
import com.bytedance.privacy.proxy.contract.PrivacyAdapter
import com.bytedance.privacy.proxy.contract.PrivacySettings
import com.bytedance.reader_apk.ScanViewHelper
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.timonbase.VersionInfo
import com.bytedance.timonkit.TimonInitializer
import com.bytedance.ttim.ImFlutterPlugin
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.alvabex.xg_base_video_player.ApiConfig
import com.alvabex.xg_base_video_player.util.RequestHeaders
import com.library.base.init.ApplicationInitializer
import com.ss.android.common.applog.ContextEventLogger
import com.ss.android.common.logging.AppEventLogger
import com.ss.android.deviceregister.DeviceRegister
import com.ss.android.socialbase.downloader.downloader.DownloadManager
import com.ss.android.update.UpdateServiceImpl
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.log.VideoEventListener
import com.ss.ttvideoengine.log.VideoEventManager
import encrypt.EncryptKeyStore
import io.flutter.app.FlutterApplication
import io.flutter.plugins.webviewflutter.FlutterWebView
import io.flutter.plugins.webviewflutter.monitor.HybridMonitorManager
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Serves as the BusinessDependency that DependencyHolder hands out (version, debug flag, channel,
 * overseas and consent queries). It also acts as the ConsentListener whose callbacks carry the
 * init arguments map.
 */
class App : FlutterApplication(), BusinessDependency, ConsentListener {
    /**
     * Set at the end of attachBaseContext. onCreate subtracts it from its own start time to get
     * contentProviderOnCreateCostTime. Example: attachBaseContext finishes at 1000 and onCreate
     * starts at 1150, which gives a duration_from_start of 150 ms.
     */
    private var startTime: Long = 0

    // -1 when the main activity lookup yields nothing
    private val launchTime: Long =
        if (LaunchActivityLookup.find("com.quatetix.xiaohe.app_doctor.MainActivity") != null) {
            System.currentTimeMillis()
        } else {
            -1
        }
    /**
     * Reported to callers as versionCode and passed to TimonInitializer.init.
     */
    private val appId = 3889
    /**
     * Reported to callers as versionName.
     */
    private val appName = "xiaohe_doctor"
    /**
     * Backs isDebug, which is passed to push, audit, IM, account and runtime-state setup.
     */
    private var devEnvironment: Boolean = false
    /**
     * Written only through setBasicMode (called from onArgumentsChanged). isOverseas returns it,
     * so initSdk sees false unless onArgumentsChanged ran earlier in the same process.
     */
    private var basicMode: Boolean = false
    /**
     * Becomes true only after restoreInitArguments has applied a stored map without throwing;
     * onConsented checks it.
     */
    private var argumentsRestored = false
    private var initPending = false
    /**
     * Assigned in initHotfix just before the device-id callback that reads it is registered, so
     * the callback never sees it uninitialised.
     */
    lateinit private var hotfixConfig: AppFrankieConfig

    override val versionCode: Int
        get() = appId

    override val versionName: String
        get() = appName

    override val isDebug: Boolean
        get() = devEnvironment

    fun setBasicMode(enabled: Boolean) {
        this.basicMode = enabled
    }

    override fun isOverseas(): Boolean {
        return basicMode
    }

    // Consent was given once its arguments were saved (onConsented).
    override fun isPrivacyConsented(): Boolean {
        // Only the key's presence counts; the stored JSON is not parsed here.
        return getSharedPreferences("app_init", MODE_PRIVATE).contains("init_arguments")
    }

    override val channel: String
        get() {
            // The other Dependency getters return fields directly; this one goes through the proxy
            // first.
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3810
            )
            // When the proxy reports the call as supported, its result replaces the method body.
            // The same early return opens most methods in this class, and with no redirect set the
            // normal body runs.
            if (result.isSupported) {
                return result.result as String
            }
            // Falls back to the channel that ScanViewHelper reads for this application; initTimon
            // passes the same value to TimonInitializer.init.
            return ScanViewHelper.getChannel(this)
        }

    override fun onLowMemory() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3814
            ).isSupported
        ) {
            return
        }
        super.onLowMemory()
        // Logged after the superclass has handled the low-memory callback, with no event
        // parameters.
        AppEventLogger.onEvent("flutter_application_onLowMemory", null)
    }

    override fun startExtraBoot() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3836
            ).isSupported
        ) {
            return
        }
        // The superclass boot step runs first, and Vessel's second-stage init follows it.
        super.startExtraBoot()
        VesselInitializer.initVessel2(this)
    }

    override fun onCreate() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3817
            ).isSupported
        ) {
            return
        }
        // Captured before super.onCreate, so onCreateCostTime at the end covers the superclass and
        // every init step below. The first event measures the gap since attachBaseContext
        // finished.
        var time = System.currentTimeMillis();
        var vesselPrepareParams = JSONObject().apply {
            put("point", "contentProviderOnCreateCostTime")
            put("timestamp", time)
            put("duration_from_start", time - startTime)
        }
        AppEventLogger.onEvent("tech_launch_monitoring", vesselPrepareParams)
        super.onCreate()
        if (!isDebug) {
            initPending = false
        }
        // attachBaseContext has already registered this object; setting it again here leaves the
        // same instance in DependencyHolder.
        DependencyHolder.setDependency(this)
        // From here on the consent plugin can deliver onConsented and onArgumentsChanged to this
        // object.
        BdPrivacyConsentPlugin.setListener(this)
        DownloadManager.setEnabled(true)
        ApplicationInitializer.init(this)
        //注册默认的版本更新检查实现
        UpdateFlutterPlugin.updateSettings = UpdateConfig()
        // The update dialog shows over the activity in front, followed from here on.
        UpdateServiceImpl.trackActivities(this)

        // Runs before any WebView is created in this process, because Android accepts
        // WebView.setDataDirectorySuffix only before the first WebView use.
        setWebViewDataSuffix()
        // Every Flutter WebView created afterwards is passed through configureWebView.
        initWebViewIniter()

        // 初始化push
        PushBootstrap.init(this, isDebug, apiHost)

        // On launches after consent was saved, this runs the full SDK setup from the stored map.
        // On the first launch no map is stored yet, so setup waits for onConsented.
        restoreInitArguments()

        //初始化视频
        initVideoEvents()
        //push触达
        PushAuditInit.enablePingReceiver(this)
        //初始化路由
        FlutterRouter.init(this)
        //应用内push
        PushInAppController.init(this)

        // Only the main process logs finishApplicationOnCreate. Any Throwable, including one from
        // the process lookup, is swallowed so that this metric cannot abort startup.
        try {
            if (ProcessNameUtils.isMainProcess(this)) {
                vesselPrepareParams = JSONObject().apply {
                    put("point", "finishApplicationOnCreate")
                    put("timestamp", System.currentTimeMillis())
                    put("duration_from_launch", System.currentTimeMillis() - launchTime)
                }
                AppEventLogger.onEvent(
                    "tech_launch_monitoring",
                    vesselPrepareParams
                )
            }
        } catch (ignored: Throwable) {
        }

        // Measured from the time captured at the top of onCreate, so it includes
        // restoreInitArguments and therefore the full SDK setup on consented launches.
        vesselPrepareParams = JSONObject().apply {
            put("point", "onCreateCostTime")
            put("timestamp", System.currentTimeMillis())
            put("duration_from_start", System.currentTimeMillis() - time)
        }
        AppEventLogger.onEvent(
            "tech_launch_monitoring",
            vesselPrepareParams
        )
    }

    /**
     * Configures the video engine and a listener that drains its queued events into the app event
     * log. Logger version 2 is set only after the listener is in place.
     */
    private fun initVideoEvents() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3837
            ).isSupported
        ) {
            return
        }
        TTVideoEngine.configBoeSuffix("boe-gateway.corp.example")
        VideoEventManager.instance.setListener(object : VideoEventListener {
            private val tag = "video_playq"
            override fun onEvent() {
                if (PatchProxy.proxy(
                        arrayOf<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        3808
                    ).isSupported
                ) {
                    return
                }
                // Each call pops every queued event and logs each under the video_playq tag. A bad
                // element is reported to EnsureManager and the loop goes on. Example: with three
                // events where the second is malformed, the first and third are still logged.
                val vids: JSONArray? = VideoEventManager.instance.popAllEvents()
                if (vids != null && vids.length() > 0) {
                    val length: Int = vids.length()
                    for (i in 0 until length) {
                        try {
                            val `object`: JSONObject = vids.getJSONObject(i)
                            ContextEventLogger.onEvent(this@App, this.tag, `object`)
                        } catch (je: Throwable) {
                            EnsureManager.ensureNotReachHere(
                                je,
                                "VideoEventListener.onEvent json"
                            )
                        }
                    }
                }
            }

            override fun onEventV2(eventId: String?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(eventId),
                        this,
                        changeQuickRedirect,
                        false,
                        3809
                    ).isSupported
                ) {
                    return
                }
                // A null or empty id returns before popping, so V2 events stay queued until a call
                // arrives with a usable id.
                if (TextUtils.isEmpty(eventId)) {
                    return
                }
                val vids: JSONArray? =
                    VideoEventManager.instance.popAllEventsV2()
                val length: Int = vids!!.length()
                for (i in 0 until length) {
                    try {
                        val `object`: JSONObject? = vids.getJSONObject(i)
                        if (`object` != null) {
                            // Each V2 event is marked with params_for_special before logging, and
                            // it is logged under the caller's eventId rather than the fixed tag
                            // used by onEvent.
                            `object`.putOpt("params_for_special", "videoplayer_monitor")
                            AppEventLogger.onEvent(eventId, `object`)
                        }
                    } catch (je: Throwable) {
                        EnsureManager.ensureNotReachHere(
                            je,
                            "VideoEventListener.onEventV2 json"
                        )
                    }
                }
            }
        })

        VideoEventManager.instance.setLoggerVersion(2)
    }

    private val apiHost: String
        get() {
            var host = "https://api.clinic-app.example"
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3829
            )
            if (result.isSupported) {
                return result.result as String
            }
            try {
                // 从flutter_sp中获取域名，如果没有获取到，使用默认值
                val hostName = getSharedPreferences(
                    "FlutterSharedPreferences",
                    Context.MODE_PRIVATE
                ).getString("flutter.doctor_host", "api.clinic-app.example")
                hostName?.run {
                    if (!this.isNullOrEmpty()) {
                        host = "https://${hostName}"
                    }
                }
            } catch (th: Throwable) {
            }
            return host
        }

    /**
     * The map is saved first so that isPrivacyConsented turns true even if setup later throws.
     * Setup runs here only when onCreate did not already apply a stored map in this process, which
     * avoids a second SDK initialisation.
     */
    override fun onConsented(map: Map<String, Any?>?) {

        if (PatchProxy.proxy(
                arrayOf<Any?>(map),
                this,
                changeQuickRedirect,
                false,
                3835
            ).isSupported
        ) {
            return
        }
        saveInitArguments(map)

        if (!argumentsRestored) {
            applyInitArguments(map)
        }
    }

    /**
     * Only basic mode takes effect at once; the rest of the map is persisted and applied on the
     * next launch through restoreInitArguments. A missing isBasicMode counts as false, but a
     * non-Boolean value throws from the cast.
     */
    override fun onArgumentsChanged(map: Map<String, Any?>?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(map),
                this,
                changeQuickRedirect,
                false,
                3811
            ).isSupported
        ) {
            return
        }
        setBasicMode(map?.get("isBasicMode") as Boolean? ?: false)
        saveInitArguments(map)
    }

    /**
     * Serialises the map with org.json and writes it asynchronously with apply(). A null map fails
     * the non-null assertion, and that failure, like any other, is swallowed, so nothing is
     * written.
     */
    private fun saveInitArguments(map: Map<String, Any?>?) {

        if (PatchProxy.proxy(
                arrayOf<Any?>(map),
                this,
                changeQuickRedirect,
                false,
                3824
            ).isSupported
        ) {
            return
        }
        try {
            getSharedPreferences("app_init", MODE_PRIVATE).edit()
                .putString("init_arguments", JSONObject(map!!).toString()).apply()
        } catch (th: Throwable) {
        }
    }

    /**
     * Reads back what saveInitArguments wrote. If the key is absent it returns quietly, and a
     * failure is printed while argumentsRestored stays false, which lets a later onConsented run
     * the setup.
     */
    private fun restoreInitArguments() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3815
            ).isSupported
        ) {
            return
        }
        try {
            val sharedPreferences = getSharedPreferences("app_init", MODE_PRIVATE)
            if (!sharedPreferences.contains("init_arguments")) {
                return
            }
            // Gson turns untyped JSON into Boolean, String, Double and ArrayList values, so the
            // Boolean and List casts in applyInitArguments still match, while numbers come back as
            // Double.
            val map: HashMap<String, Any?> = Gson().fromJson<Map<String, Any?>>(
                sharedPreferences.getString("init_arguments", null)!!,
                object : TypeToken<HashMap<String, Any?>>() {}.type
            ) as HashMap<String, Any?>
            applyInitArguments(map)
            // Set only after applyInitArguments returns normally; a throw inside it skips this
            // line through the catch.
            this.argumentsRestored = true
        } catch (th: Throwable) {
            System.out.print("+++++++" + th)
        }
    }

    private fun applyInitArguments(map: Map<String, Any?>?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(map),
                this,
                changeQuickRedirect,
                false,
                3820
            ).isSupported
        ) {
            return
        }
        // Missing flags default to false, and the environment strings stay null.
        val isBoe: Boolean = map?.get("isBoe") as Boolean? ?: false
        val isPpe: Boolean = map?.get("isPpe") as Boolean? ?: false
        val ttEnv: String? = map?.get("boeXTtEnv") as String?
        val ppeEnv: String? = map?.get("ppeXTtEnv") as String?
        val isCronet: Boolean = map?.get("isCronet") as Boolean? ?: false
        // The map values are stored under AppRuntimeState's own setter names: isBoe through
        // setDebugMode, isPpe through setTestMode, boeXTtEnv through setAppName, ppeXTtEnv through
        // setChannel and isDebug through setInForeground. Null strings become empty strings.
        val runtime = AppRuntimeState
        runtime.setDebugMode(isBoe)
        runtime.setTestMode(isPpe)
        runtime.setAppName(ttEnv ?: "")
        runtime.setChannel(ppeEnv ?: "")
        runtime.setInForeground(isDebug)
        // This list is left nullable so that loadBypassDomains can tell an absent value from an
        // empty one; the two WebView lists default to empty.
        val bypassBoeDomains: List<String>? =
            (map?.get("bypassBoeDomains") as List<*>?)?.map { it.toString() }
        val webViewBypassHost: List<String> =
            (map?.get("webViewBypassHost") as List<*>?)?.map { it.toString() } ?: emptyList()
        val webViewBypassPath: List<String> =
            (map?.get("webViewBypassPath") as List<*>?)?.map { it.toString() } ?: emptyList()

        // passDomain must be present as a String, because the non-null cast throws otherwise and
        // skips every step below. This value later feeds app-log start, account init and settings
        // update.
        val appLogChannel: String = map?.get("passDomain") as String
        val domains: List<String> =
            (map?.get("needTokenDomains") as List<*>?)?.map { it.toString() } ?: emptyList()
        // Unlike the other flags, a missing open_ca_store defaults to true, which turns on network
        // debug logging.
        val needDebugLog: Boolean = map?.get("open_ca_store") as Boolean? ?: true
        // The app context is switched to its post-consent state before the SDK below is
        // initialised.
        AuroraAppContext.setupAfterPrivacyConsented(this)
        initSdk(
            "+D5ZCzBUTKpOoNIPW9ucZVyLJkSiv/lQjqjmnCeTAyLGRsA1cFkHmqcdyxKOXBBmHsyUMOG/yAkqAiowgJzpBPCeHQPF1uwNne+XoRaedVWss8GAiLW4/Zk8rd6TxuS291pE8XUEQZJ6z2p6XLc/rWik63bjydxZGphfl5ZsvVaVLvdqjH0ZGIk6nHVyJf3lTk/ajdc2Vl2U/G4L1mji5dS/gXrwRJs2aE0J1MQYDiPHZnJo13TuLAtTrJGD3Zfw5PSGsEKURsip67U4lFx+AL4dlZt6uaplW0ViNgRWYihVUWgvw+qgGkXdlNj2CGMWRZiFxA==",
            isOverseas()
        )
        // The main process creates the TT WebView only when isWebViewV2Open allows it, while every
        // other process always creates it. The bypass lists are applied only where the WebView was
        // initialised.
        if (ProcessNameUtils.isMainProcess(this)) {
            if (isWebViewV2Open()) {
                TTWebViewInitializer.init(this)
                setBoeBypassLists(webViewBypassHost, webViewBypassPath)
            }
        } else {
            TTWebViewInitializer.init(this)
            setBoeBypassLists(webViewBypassHost, webViewBypassPath)
        }

        // Encryption keys are set up only in the main process. If either the map's key or its id
        // is null or empty, both are replaced from Flutter preferences. Example: a key present
        // with an id of "" still reads both values from preferences.
        if (ProcessNameUtils.isMainProcess(this)) {
            var mainKey = map?.get("mainKeyKey") as String?
            var mainKeyId = map?.get("mainKeyId") as String?
            if (mainKey == null || mainKey == "" || mainKeyId == null || mainKeyId == "") {
                mainKey = getSharedPreferences(
                    "FlutterSharedPreferences",
                    MODE_PRIVATE
                ).getString("flutter.encrypt_manager_main_key", null)
                mainKeyId = getSharedPreferences(
                    "FlutterSharedPreferences",
                    MODE_PRIVATE
                ).getString("flutter.encrypt_manager_main_id", null)
            }
            // In the main process boeXTtEnv must be present as a String, because the non-null cast
            // throws otherwise.
            val boeXTtEnv = map?.get("boeXTtEnv") as String;
            EncryptKeyStore.initEncryption(mainKey, mainKeyId, isBoe, boeXTtEnv, this);
        }

        // The network initializer is configured in order: debug logging, then stack start, then
        // bypass hosts, cronet and BOE flags, and finally the full environment pair.
        val createInitializer =
            createInitializer(this)
        createInitializer.setDebugEnabled(needDebugLog)
        //初始化网络库
        createInitializer.initNetwork(
            isCronet,
            ProcessNameUtils.isMainProcess(this)
        )
        //设置https白名单
        createInitializer.setHosts(loadBypassDomains(bypassBoeDomains))
        //启用cronet
        createInitializer.setCronetEnabled(isCronet)
        //设置是否为boe环境
        createInitializer.setBoeEnabled(isBoe)
        createInitializer.setEnvConfig(isBoe, isPpe, ttEnv, ppeEnv)
        // For the listed hosts and path prefixes, the filter's "rm" action strips the query
        // parameters named in remove_list, such as imei and oaid. A parse or setup failure is only
        // printed, and init continues.
        try {
            QueryFilterManager.getInstance()
                .setConfig("{" +
                        "    \"data\":{" +
                        "        \"query_filter_enabled\":1," +
                        "        \"query_filter_actions\":[" +
                        "            {" +
                        "                \"action\":\"rm\"," +
                        "                \"act_priority\":1001," +
                        "                \"set_req_priority\":6," +
                        "                \"param\":{" +
                        "                    \"host_group\":[" +
                        "                        \"api-alt.clinic-app.example\"," +
                        "                        \"hosp-test.corp.example\"," +
                        "                        \"api.clinic-app.example\"" +
                        "                    ]," +
                        "                    \"prefix_group\":[" +
                        "                        \"/nethosp/\"," +
                        "                        \"/lotusdr/\"," +
                        "                        \"/mhjbd/\"," +
                        "                        \"/hospdtinner/\"" +
                        "                    ]," +
                        "                    \"remove_list\":[\"imei\",\"idfv\",\"mac_address\",\"vid\",\"openudid\",\"oaid\"]" +
                        "                }" +
                        "            }" +
                        "        ]" +
                        "    }" +
                        "}")
        } catch (e: Exception) {
            e.printStackTrace()

        }

        // Timon's config providers are registered here, and its final init waits for the device
        // id.
        initTimon()
        try {
            // org.json's get throws when the key is missing, so a settings object without
            // jsb_auth_enable ends in the catch and logs jsb_auth_setting_error. Only a literal
            // Boolean true registers the bridge service factory.
            val settings: JSONObject? = getSettingsJson(this)
            val value: Any? = settings?.get("jsb_auth_enable")
            if (value is Boolean && value) {
                ServiceManager.registerService(BridgeService::class.java) {
                    createBridgeService(
                        this@App
                    )
                }
            }
        } catch (e: Exception) {
            val jsonObject = JSONObject()
            jsonObject.put("exp", e.toString())
            AppEventLogger.onEvent("jsb_auth_setting_error", jsonObject)
        }


        WebViewPreCreator.initPreCreate(this)
        // Push sync runs only in the main process. The push host and device listener below are set
        // in every process, and the host depends on isBoe.
        if (ProcessNameUtils.isMainProcess(this)) {
            PushBootstrap.syncPush()
        }

        PushBootstrap
            .setHost(if (isBoe) "https://i-boe.sdk-corp.example" else "https://api.clinic-app.example")

        PushBootstrap.registerDeviceListener()

        DeviceRegister.configure(false, true)
        //初始化埋点
        start(this, !isBoe, appLogChannel)

        // Device info is added to Vessel after app-log start is called with the inverse of isBoe.
        VesselInitializer.addDeviceInfo(this)
        // The forced patch-config request is main-process only, and its failure is reported under
        // the "throwable" module.
        if (ProcessNameUtils.isMainProcess(this)) {
            try {
                VesselDynamic.forceRequestPatchConfigAfterInit(true)
            } catch (e: Throwable) {
                reportStartError("throwable", e.localizedMessage)
            }
        }
        // Ordinary exceptions are only printed. Other Throwables are logged, using the message as
        // JSON when it parses as JSON and otherwise storing it under "error", and then Frankie is
        // asked to rescue. Example: the message "boom" becomes {"error":"boom"}; a null message
        // yields {} because org.json's put drops null values.
        try {
            initHotfix()
        } catch (e : java.lang.Exception) {
            e.printStackTrace()
        } catch (th: Throwable) {
            val hotfixError = try {
                JSONObject(th.localizedMessage)
            } catch (e: Exception) {
                JSONObject().put("error", th.localizedMessage)
            }
            AppEventLogger.onEvent("android_hotfix_error", hotfixError)
            Frankie.getInstance().rescueIfNeed();
        }
        val config = AccountConfig()
        config.setAppCredentials("YOUR_APP_ID", "YOUR_APP_SECRET")
        AccountConfig.Accessor.setConfig(config)
        // Account init receives the pass domain and the token domains; any failure is reported
        // under the AccountConfig module.
        try {
            AccountManagerProvider.create(this)
                .init(isBoe, this.isDebug, appLogChannel, domains)
        } catch (th: Throwable) {
            reportStartError("AccountConfig", th.localizedMessage)
        }

        initAuroraImage(this)
        // IM setup reads its own environment keys from the map and then connects the websocket.
        initImSdk(map)
        initVideoPlayer(isBoe)
        // A settings-update failure is reported, and the remaining hybrid setup still runs.
        try {
            updateSettingsForChannel(this, appLogChannel)
        } catch (th: Throwable) {
            reportStartError("updateSettings", th.localizedMessage)
        }

        // The last argument is passed as a constant true; the first two come from the PPE and BOE
        // flags.
        GeckoAppManager.init(this, isPpe, isBoe, true)

        AnnieManager.initAnnie(this)
        AnnieManager.initXBridge()
        AnnieManager.initHybridDevTools()

        // Lynx modules, behaviours and router mappings are registered in sequence after the hybrid
        // container setup above.
        LynxModuleRegistry.registerModules()

        // Lynx Behavior
        LynxBehaviorInitializer.instance.initBehaviors()

        // 初始化Lynx路由
        LynxRouter.instance.initRouterMappings()

        // Hybrid monitoring is set up only in the main process.
        if (ProcessNameUtils.isMainProcess(this)) {
            HybridMonitorManager.initMonitorMain(this);
            HybridMonitorManager.initMonitorSetting();
        }
        // The in-app push websocket channel is registered with the same BOE flag used for
        // networking.
        PushInAppController.registerWsChannel(isBoe)
        CertInitializer.init(this);
    }

    /**
     * Supplies the update settings assigned in onCreate. Its values are carried under the
     * interface's own names: appName holds the activity opened after download, and versionCode
     * holds the status-bar icon resource id.
     */
    class UpdateConfig : UpdateSettings {
        private val mainActivityName = "com.quatetix.xiaohe.app_doctor.MainActivity"
        private val notificationIconRes = R.drawable.status_icon

        // 下载完成后打开的activity
        override val appName: String
            get() = mainActivityName

        //状态栏图标
        override val versionCode: Int
            get() = notificationIconRes

        // Empty: the package's own update file provider (".update.fileprovider")
        override val fileProviderAuthority: String
            get() = ""

        /**
         * The update endpoint is fixed and does not follow the apiHost preference.
         */
        override val updateUrl: String
            get() = "https://api.clinic-app.example"
    }

    /**
     * TimonInitializer is enabled by default. Its base config is parsed from TimonConfig, and the
     * encryption list comes from live app settings. Its final init is deferred until the device id
     * exists.
     */
    private fun initTimon() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3830
            ).isSupported
        ) {
            return
        }
        TimonInitializer.setEnabledProvider {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                null,
                changeQuickRedirect,
                false,
                3801
            )
            if (result.isSupported) {
                return@setEnabledProvider result.result as Boolean
            }
            true
        }
        TimonInitializer.initConfig(
            JsonParser().parse(TimonConfig.timonConfigJson).asJsonObject
        )
        TimonInitializer.registerConfigProvider("timon_encryption_list") {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                null,
                changeQuickRedirect,
                false,
                3802
            )
            if (result.isSupported) {
                return@registerConfigProvider result.result as JsonObject
            }
            // The app-settings object is used when timon_encryption_list is a JSONObject and
            // parses again. Otherwise the built-in downlink list is returned. Example: when the
            // setting is missing, opt returns null, which is not a JSONObject, so the default is
            // used.
            var jsonObject: Any? = null
            val config = SettingsManager.obtainSettingsFast(this)
            if (config != null) {
                val settingsJson = config.getAppSettings()
                if (settingsJson != null) {
                    jsonObject = settingsJson.opt("timon_encryption_list")
                }
            }
            if (jsonObject is JSONObject) {
                try {
                    JsonParser().parse(jsonObject.toString()).asJsonObject
                } catch (throwable: Exception) {
                    JsonParser().parse(TimonConfig.DownlinkConfig.downlinkListJson).asJsonObject
                }
            } else {
                JsonParser().parse(TimonConfig.DownlinkConfig.downlinkListJson).asJsonObject
            }
        }
        // 设备id初始化成功
        DeviceIdWaiter.whenDeviceIdReady { device_id ->

            if (!PatchProxy.proxy(
                    arrayOf<Any>(device_id),
                    null,
                    changeQuickRedirect,
                    false,
                    3803
                ).isSupported
            ) {
                // The PatchProxy check here is inverted: init runs only when the proxy does not
                // support the call, and it passes the channel, appId as version code, a supplier
                // of the ready device id and a fixed VersionInfo.
                TimonInitializer.init(
                    channel,
                    versionCode,
                    { device_id },
                    this@App,
                    VersionInfo(
                        "5.0.9",
                        500980L,
                        AuroraAppContext.instance().getUpdateVersionCode().toLong()
                    )
                )
            }
        }
    }


    /**
     * Reports one init failure as a tech_ixtemex_appinit_error event. An empty module name is
     * ignored, and a null error leaves the error field out. Example: ("IM-WS", null) logs
     * {"platform":"Android","module":"IM-WS"}. Logging failures are swallowed.
     */
    private fun reportStartError(module: String, error: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(module, error),
                this,
                changeQuickRedirect,
                false,
                3825
            ).isSupported
        ) {
            return
        }
        if (module.length == 0) {
            return
        }
        try {
            val jsonObject = JSONObject()
            jsonObject.put("platform", "Android")
            jsonObject.put("module", module)
            if (error != null) {
                jsonObject.put("error", error)
            }
            AppEventLogger.onEvent("tech_ixtemex_appinit_error", jsonObject)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Public, and called from applyInitArguments inside a try that separates Exceptions from other
     * Throwables. Frankie is initialised and remote patches are loaded only once the device id is
     * ready.
     */
    fun initHotfix() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3834
            ).isSupported
        ) {
            return
        }
        hotfixConfig = AppFrankieConfig(this)
        DeviceIdWaiter.whenReady {
            if (PatchProxy.proxy(
                    arrayOf<Any>(),
                    null,
                    changeQuickRedirect,
                    false,
                    3800
                ).isSupported
            ) {
                return@whenReady
            }
            Frankie.getInstance().init(this.hotfixConfig);
            Frankie.getInstance().loadRemotePatch();
        }
    }

    /**
     * Bypass domains from develop_settings.ttnet_bypass_domains in app settings win over the map's
     * list, which is used only when settings yield no entries. Example: settings holding ["a"] and
     * list ["b"] gives ["a"]; with no settings it gives ["b"]; with neither it gives an empty
     * list. Entries read before a failure are kept.
     */
    private fun loadBypassDomains(list: List<String>?): List<String> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(list),
            this,
            changeQuickRedirect,
            false,
            3819
        )
        if (result.isSupported) {
            return result.result as List<String>
        }
        val arrayList: MutableList<String> = ArrayList()
        try {
            val settings = getSettingsJson(this)
            val value = settings?.get("develop_settings")
            if (value != null && value is JSONObject) {
                val bypass_domains = value.optJSONArray("ttnet_bypass_domains")
                if (bypass_domains != null) {
                    val length = bypass_domains.length()
                    for (i in 0 until length) {
                        arrayList.add(bypass_domains.getString(i))
                    }
                }
            }
        } catch (th: Exception) {
        }
        if (arrayList.size == 0 && list != null) {
            arrayList.addAll(list)
        }
        return arrayList
    }

    /**
     * Decides whether the main process should initialise the TT WebView. It returns false whenever
     * KeepAliveLogger reports a supported brand, and otherwise defaults to true unless settings
     * set webview.is_open_webview_v2 to false. A missing "webview" key throws from get, which is
     * caught, so the default stays true.
     */
    private fun isWebViewV2Open(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            3826
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (KeepAliveLogger.isBrandSupported()) {
            return false
        }
        var enabled = true
        try {
            val settings = getSettingsJson(this)
            val value = settings?.get("webview")
            if (value != null && value is JSONObject) {
                enabled = value.optBoolean("is_open_webview_v2", true)
            }
        } catch (ignored: Exception) {
        }

        return enabled
    }

    /**
     * An image pipeline failure is reported rather than allowed to stop startup.
     */
    private fun initAuroraImage(context: Context) {
        if (PatchProxy.proxy(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                false,
                3821
            ).isSupported
        ) {
            return
        }
        try {
            ImagePipelineInitializer.initImagePipeline(context)
        } catch (th: Throwable) {
            reportStartError("AuroraImage", th.localizedMessage)
        }
    }

    /**
     * The IM environments use the keys imSDKBoeXTtEnv and imSDKPpeXTtEnv, which are separate from
     * the network keys, and each defaults to "dev" when missing. The app context is stored before
     * the client bridge is built. The websocket connects last.
     */
    private fun initImSdk(map: Map<String, Any?>?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(map),
                this,
                changeQuickRedirect,
                false,
                3831
            ).isSupported
        ) {
            return
        }
        val isBoe: Boolean = map?.get("isBoe") as Boolean? ?: false
        val boeXTtEnv: String = map?.get("imSDKBoeXTtEnv") as String? ?: "dev"
        val isPpe: Boolean = map?.get("isPpe") as Boolean? ?: false
        val ppeXTtEnv: String = map?.get("imSDKPpeXTtEnv") as String? ?: "dev"
        AppContextHolder.setAppContext(this);
        ImFlutterPlugin.setImClient(ImClientBridge(isDebug, isBoe, boeXTtEnv, isPpe, ppeXTtEnv));
        initWebSocket()
    }

    /**
     * The video player's request headers take their URLs from HostConfig, chosen by the BOE flag.
     */
    private fun initVideoPlayer(boe: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(boe),
                this,
                changeQuickRedirect,
                false,
                3838
            ).isSupported
        ) {
            return
        }
        RequestHeaders.setUrlProvider(HostConfig(boe));
    }

    /**
     * Connection setup failures are reported under IM-WS instead of being thrown.
     */
    private fun initWebSocket() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3823
            ).isSupported
        ) {
            return
        }
        try {
            connectWsChannel()
        } catch (th: Throwable) {
            reportStartError("IM-WS", th.localizedMessage)
        }
    }

    /**
     * A single websocket listener is shared by Flutter and the IM SDK, and each event is routed by
     * its channel id.
     */
    private fun connectWsChannel() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3822
            ).isSupported
        ) {
            return
        }
        WsChannelManager.getInstance()
            .registerListener(this, object : WsChannelListener {
                override fun onReceiveConnectEvent(
                    event: ConnectEvent?,
                    jsonObject: JSONObject?
                ) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(event, jsonObject),
                            this,
                            changeQuickRedirect,
                            false,
                            3804
                        ).isSupported
                    ) {
                        return
                    }
                    // Messages on the app's own channel go to Flutter, the rest to the IM SDK
                    if (jsonObject?.opt("channel_id") == channelId) {
                        WsEventBroadcaster.getInstance().onReceiveConnectEvent(event, jsonObject)
                    } else {
                        ImFlutterPlugin.onConnectionStateChanged(event?.connectionState)
                    }
                }

                override fun onReceiveMsg(msg: WsChannelMsg) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(msg),
                            this,
                            changeQuickRedirect,
                            false,
                            3805
                        ).isSupported
                    ) {
                        return
                    }
                    // Messages whose channel id equals channelId go to Flutter's broadcaster; all
                    // others are passed to the IM client by method and payload.
                    if (msg.getChannelId() == channelId) {
                        WsEventBroadcaster.getInstance().onReceiveMsg(msg)
                    } else {
                        IMClient.getInstance().handleWsMessage(msg.getMethod(), msg.getPayload())
                    }
                }
            })

    }


    /**
     * Gives the video player a base URL that depends on the BOE flag and a fixed cookie domain.
     */
    internal class HostConfig(private val boe: Boolean) : ApiConfig {
        override fun getBaseUrl(): String {
            return if (this.boe) "https://staging-openapi-boe.corp.example" else "https://open.corp-api.example"
        }

        override fun getCookieDomain(): String {
            return ".clinic-app.example"
        }
    }


    /**
     * Callers get this App instance itself, so the BusinessDependency members are reachable
     * through the application context.
     */
    override fun getApplicationContext(): Context {
        return this
    }

    private var baseUrl = ""
    /**
     * The websocket channel id that the listener routes to Flutter; it holds the same number as
     * appId.
     */
    private val channelId = 3889
    private val reserveId = 3831

    override fun needBootBeforeFlutterInitialization(): Boolean {
        return true
    }

    /**
     * Runs before onCreate. The base context is attached first, because MultiDex.install and every
     * SDK call below need it. MultiDex is installed ahead of the SDK classes loaded afterwards.
     */
    override fun attachBaseContext(newBase: Context) {
        if (PatchProxy.proxy(
                arrayOf<Any>(newBase),
                this,
                changeQuickRedirect,
                false,
                3827
            ).isSupported
        ) {
            return
        }
        super.attachBaseContext(newBase)
        // Captured after super.attachBaseContext, so attachBaseContextCostTime covers everything
        // from MultiDex to audit init.
        val time = System.currentTimeMillis();
        StartupTimePlugin.setAppStartupTime(launchTime)
        MultiDex.install(this)
        DependencyHolder.setDependency(this)
        AuroraAppContext.setupBasic(this)
        DeviceRegister.init(this)

        val processName = ProcessNameUtils.getCurProcessName(this)
        val isMainProcess = ProcessNameUtils.isMainProcess(this)
        // Privacy reporting is enabled only in the main process, through PrivacyConfig. The
        // process name must resolve here, because the non-null assertion throws otherwise.
        PrivacyManager.init(this, PrivacyConfig(isMainProcess, processName!!, newBase))
        PrivacyManager.startReporting()
        FlippedHook.install()

        PushAuditInit.initAuditSdk(this, isDebug)

        // This value also serves as the base of onCreate's first duration.
        startTime = System.currentTimeMillis();
        var vesselPrepareParams = JSONObject().apply {
            put("point", "attachBaseContextCostTime")
            put("timestamp", startTime)
            put("duration_from_start", startTime - time)
        }
        AppEventLogger.onEvent("tech_launch_monitoring", vesselPrepareParams)
    }

    private fun initWebViewIniter() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3839
            ).isSupported
        ) {
            return
        }
        // The lambda forwards each WebView and its integer argument to the companion's
        // configureWebView.
        FlutterWebView.setCommonIniter { webView, v -> configureWebView(webView, v) }
    }


    /**
     * Adapts this process's state to PrivacyManager. Its executor, settings and reporter are each
     * built lazily on first use, and each can be replaced by the proxy.
     */
    class PrivacyConfig(
        private val isMainProcess: Boolean,
        private val processName: String,
        val context: Context
    ) : PrivacyAdapter {

        private val asyncExecutor: Executor by lazy {
            val result = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, false, 3791)
            if (result.isSupported) {
                return@lazy result.result as Executor
            }
            // A single-thread pool runs the privacy manager's async tasks one at a time, in the
            // order they were submitted.
            Executors.newFixedThreadPool(1)
        }

        private val phoneStatePermission: PrivacySettings by lazy {
            val result = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, false, 3793)
            if (result.isSupported) {
                return@lazy result.result as PrivacySettings
            }
            object : PrivacySettings {
                override fun isEnabled(): Boolean {
                    val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3792)
                    if (patch.isSupported) {
                        return patch.result as Boolean
                    }
                    // The permission is checked on every call, so a grant made after startup is
                    // seen at once.
                    return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                }
            }
        }

        private val eventLogger: EventReporter by lazy {
            val result = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, false, 3796)
            if (result.isSupported) {
                return@lazy result.result as EventReporter
            }
            object : EventReporter {
                override fun onEvent(event: String, json: JSONObject?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(event, json), this, changeQuickRedirect, false, 3794).isSupported) {
                        return
                    }
                    // Privacy events are forwarded unchanged to the app event logger.
                    AppEventLogger.onEvent(event, json)
                }
            }
        }

        override fun isEnabled(): Boolean {
            // Privacy handling is enabled only in the main process.
            return isMainProcess
        }

        override fun getAppId(): String {
            // The adapter's app id is the current process name.
            return processName
        }

        override fun getExecutor(): Executor {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3798)
            if (result.isSupported) {
                return result.result as Executor
            }
            return asyncExecutor
        }

        override fun getSettings(): PrivacySettings {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3797)
            if (result.isSupported) {
                return result.result as PrivacySettings
            }
            return phoneStatePermission
        }

        override fun getEventReporter(): EventReporter {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3799)
            if (result.isSupported) {
                return result.result as EventReporter
            }
            return eventLogger
        }
    }

    /**
     * Android P and later reject WebView data directories shared across processes, so each
     * secondary process gets its own suffix. Example: the process "pkg:push" gets the suffix
     * "push". The main process, whose name equals the package name, keeps the default directory. A
     * null name gets "unknown".
     */
    private fun setWebViewDataSuffix() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3832
            ).isSupported
        ) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        val pName = currentProcessName()
        if (pName != packageName) {
            val processIdName = pName?.split(":")?.lastOrNull() ?: "unknown"
            WebView.setDataDirectorySuffix(processIdName)
        }
    }

    /**
     * Android P and later return the framework's process name directly. Older versions scan the
     * running processes for this pid, and the method returns null when none matches or the list is
     * null.
     */
    private fun currentProcessName(): String? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            3833
        )
        if (result.isSupported) {
            return result.result as String?
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val currentPid = Process.myPid()
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses
        if (runningApps != null) {
            for (procInfo in runningApps) {
                if (procInfo.pid == currentPid) {
                    return procInfo.processName
                }
            }
        }
        return null
    }

    private fun setBoeBypassLists(hostList: List<String>, pathList: List<String>) {
        if (PatchProxy.proxy(
                arrayOf(hostList, pathList),
                this,
                changeQuickRedirect,
                false,
                3818
            ).isSupported
        ) {
            return
        }
        // Entries are joined with "##"
        var hosts = ""
        // Example: hosts ["a","b","c"] give "a##b##c", and an empty list gives "".
        for ((index, host) in hostList.withIndex()) {
            hosts += host
            if (index < hostList.size - 1) {
                hosts += "##"
            }
        }

        var paths = ""
        for ((index, path) in pathList.withIndex()) {
            paths += path
            if (index < pathList.size - 1) {
                paths += "##"
            }
        }

        TTWebSdk.setBoeBlockList(hosts, paths)
    }

    companion object {

        /**
         * The redirect shared by every PatchProxy call in App, its nested classes and this
         * companion. While it is null, the normal bodies run.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Defaults to true and is read and written only through the two methods below.
         */
        private var flagEnabled: Boolean = true

        fun setFlagEnabled(enabled: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(enabled),
                    this,
                    changeQuickRedirect,
                    false,
                    3789
                ).isSupported
            ) {
                return
            }
            flagEnabled = enabled
        }

        fun isFlagEnabled(): Boolean {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3790
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
            return flagEnabled
        }

        /**
         * Used by the ServiceManager factory that applyInitArguments registers when
         * jsb_auth_enable is true.
         */
        private fun createBridgeService(app: App): BridgeService {
            var patch = PatchProxy.proxy(
                arrayOf<Any>(app),
                null,
                changeQuickRedirect,
                true,
                3828
            )
            if (patch.isSupported) {
                return patch.result as BridgeService
            }
            return BridgeServiceImpl(app)
        }

        /**
         * Applied to every Flutter WebView through the common initializer set in
         * initWebViewIniter; the integer argument is not used.
         */
        private fun configureWebView(webView: WebView, i: Int) {

            if (PatchProxy.proxy(
                    arrayOf<Any>(webView, i),
                    null,
                    changeQuickRedirect,
                    true,
                    3812
                ).isSupported
            ) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The value 2 is WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE. Third-party cookies
                // are allowed for this WebView.
                webView.settings.mixedContentMode = 2
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            }
            // Pinch zoom works while the on-screen zoom buttons stay hidden. Text zoom is fixed at
            // 100 percent.
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
            webView.settings.textZoom = 100
        }
    }
}
