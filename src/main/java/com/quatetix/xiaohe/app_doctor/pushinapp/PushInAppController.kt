/*
 * Queues in-app push cards that arrive over the web socket channel and decides when the push
 * dispatcher gets them. init hands the dispatcher a provider backed by the shared pendingModels
 * queue and subscribes to login, logout and home_page_loaded; registerWsChannel adds the socket
 * and route listeners. Socket messages are parsed into events on the receive thread. onPushEvent
 * then handles each event on the main thread, deleting it, dropping it as a duplicate, holding it
 * or showing it according to the current route. Login fetches the server's list and puts it ahead
 * of the queue; the fetch itself hands the queue over only once the home page has loaded.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.quatetix.eventbus.EventBus
import com.quatetix.eventbus.EventSubscriber
import com.quatetix.xiaohe.app_doctor.activity.BaseFlutterActivity
import com.quatetix.xiaohe.app_doctor.pushinapp.model.PushInAppEvent
import com.quatetix.xiaohe.app_doctor.pushinapp.model.PushInAppModel
import com.quatetix.xiaohe.app_doctor.router.RouteOpenInterceptor
import com.quatetix.xiaohe.app_doctor.ui.AnnieContainerActivity
import com.bytedance.common.wschannel.app.WsChannelListener
import com.bytedance.common.wschannel.event.ConnectEvent
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.flutter.vessel.route.RouteHistoryListenManager
import com.bytedance.flutter.vessel.utils.log.AppLogUtils
import com.bytedance.flutter.wschannel.WsEventBroadcaster
import com.bytedance.ies.stark.framework.LogDispatcher
import com.bytedance.services.apm.api.EnsureManager
import com.google.gson.Gson
import org.json.JSONObject
import kotlin.text.Regex

object PushInAppController {

    /**
     * The queue holds the oldest model first; the provider in init returns this same object, so
     * the dispatcher sees every later change to it.
     */
    private val pendingModels: ArrayDeque<PushInAppModel> = ArrayDeque()
    /**
     * Holds delete events whose model was not queued; handleLogin matches them against fetched
     * models by id, and logout clears them.
     */
    private val pendingEvents: MutableList<PushInAppEvent> = mutableListOf()
    private val pushDispatcher: PushInAppManager = PushInAppManagerImpl()

    /**
     * Set when a push is held on a blocked route; the next push on an allowed route then hands the
     * whole queue to setModels instead of showing only itself.
     */
    private var hasPendingFlush = false
    /**
     * Set by the first home_page_loaded after start or logout; until then the login fetch only
     * queues its models.
     */
    private var homePageLoaded = false
    /**
     * Holds the name of the top route that is not a dialog, with its numeric suffix stripped; it
     * is null until the first route change, and isRoutable treats null as allowed.
     */
    private var currentRouteName: String? = null

    /**
     * Strips a trailing "__" plus digits: "DetailPage__12" becomes "DetailPage", but "Page_1"
     * stays unchanged.
     */
    private val suffixRegex by lazy { Regex("__[0-9]+$") }

    fun init(application: Application) {
        pushDispatcher.init(application, object : PushInAppProvider {
            override fun getAllModels(): List<PushInAppModel> {
                return pendingModels
            }

            // Only these container kinds may show a card; any other activity is refused.
            override fun canShow(activity: Activity): Boolean {
                return activity is BaseFlutterActivity ||
                        activity is AnnieContainerActivity ||
                        RouteOpenInterceptor.isSupportedActivity(activity)
            }

            // Removes every queued model with this pushId from the shared queue and returns what
            // remains.
            override fun getModelsFor(pushId: String): List<PushInAppModel> {
                pendingModels.removeAll { it.pushId == pushId }
                return pendingModels
            }

        })
        // 监听登录、登出、首页加载事件
        EventBus.subscribe("login", object : EventSubscriber {
            override fun onEvent(eventName: String?, parameters: Map<String?, Any?>?) {
                handleLogin()
            }
        })
        EventBus.subscribe("logout", object : EventSubscriber {
            override fun onEvent(eventName: String?, parameters: Map<String?, Any?>?) {
                handleLogout()
            }
        })
        EventBus.subscribe("home_page_loaded", object : EventSubscriber {
            override fun onEvent(eventName: String?, parameters: Map<String?, Any?>?) {
                handleHomePageLoaded()
            }
        })
    }

    /**
     * ignorePushSwitch chooses which service id counts as a push, 20256 when false and 20219 when
     * true; in both cases method must be 1.
     */
    fun registerWsChannel(ignorePushSwitch: Boolean) {
        // 注册WebSocket通道，监听推送消息和路由变化
        WsEventBroadcaster.getInstance().addListener(object : WsChannelListener {
            // A null message fails the method check and returns, so msg is non-null past the
            // check.
            override fun onReceiveMsg(msg: WsChannelMsg?) {
                // 验证推送消息类型和开关
                if (!ignorePushSwitch && msg?.service != 20256 || ignorePushSwitch && msg?.service != 20219
                    || msg?.method != 1
                ) {
                    return
                }

                // Parsing stays on the receive thread, while queue handling moves to the main
                // thread, which adds the card to the activity's views.
                val pushEvent = parseMessage(msg!!) ?: return
                // 切换到线程处理
                Handler(Looper.getMainLooper()).post { onPushEvent(pushEvent) }
            }

            override fun onReceiveConnectEvent(event: ConnectEvent, obj: JSONObject) {
            }
        })

        // 监听路由变化
        RouteHistoryListenManager.getInstance().addListener { stack ->
            onRouteChanged(stack)
        }
    }

    /**
     * The first element is taken as the top of the stack; an empty stack leaves currentRouteName
     * unchanged, and because dialog routes never change it, a dialog over a blocked page keeps it
     * blocked.
     */
    private fun onRouteChanged(stack: List<RouteAppPlugin.Route>) {
        // 获取路由栈顶部路由
        val route = stack.firstOrNull() ?: return
        // 如果是对话框路由，则忽略
        if (isDialogRoute(route)) return
        currentRouteName = stripSuffix(route.name)
    }

    /**
     * The socket listener calls this on the main thread. A delete removes the queued model with
     * the same pushId and passes the rest to setModelsFor; an insert whose pushId is already
     * queued is dropped, and any other insert is enqueued.
     */
    fun onPushEvent(event: PushInAppEvent) {
        // 1. 处理推送消息  删除消息处理
        if (event.action == "delete") {
            // A delete can arrive before its insert or fetch. It is then kept in pendingEvents,
            // which only the login fetch consumes.
            val model = pendingModels.firstOrNull { it.pushId == event.resourceId }
            if (model == null) {
                // 事件入队
                logEvent(event, "pending")
                pendingEvents.add(event)
            } else {
                logEvent(event, "process_now")
                pendingModels.remove(model)
                // parseMessage drops events whose resourceId is null, so events from the socket
                // path arrive here with it set.
                pushDispatcher.setModelsFor(event.resourceId!!, pendingModels)
            }
            return
        }
        // 2. 检查重复消息
        // 按 push_id 去重（同一 push_id 只处理一次）
        val isDuplicated = pendingModels.firstOrNull { it.pushId == event.resourceId } != null
        if (isDuplicated) {
            logEvent(event, "duplicated")
            return
        }

        enqueueEvent(event)
    }

    /**
     * Example: on InquiryPoolPage push A is queued, the flag is set and the dispatcher is reset;
     * once the route changes, push B is queued and the whole queue [A, B] goes to setModels, which
     * clears the flag.
     */
    private fun enqueueEvent(event: PushInAppEvent) {
        // 当前页面不可展示时，存入待处理推送消息
        if (!isRoutable(currentRouteName)) {
            hasPendingFlush = true
            logEvent(event, "pending")
            // Socket events that reach here are inserts, and parseMessage has set dataParsed on
            // every insert.
            pendingModels.add(event.dataParsed!!)
            pushDispatcher.reset()
        } else {
            // 当前页面可展示时直接处理
            logEvent(
                event,
                "process_now" +
                        (if (hasPendingFlush) "_after_pending" else "")
            )
            pendingModels.add(event.dataParsed!!)
            if (hasPendingFlush) {
                hasPendingFlush = false
                pushDispatcher.setModels(pendingModels)
            } else {
                pushDispatcher.show(event.dataParsed!!)
            }
        }
    }

    private fun handleLogin() {
        // Models queued before login are discarded and logged with their count, so the fetched
        // list starts clean.
        if (pendingModels.isNotEmpty()) {
            AppLogUtils.sendEvent(
                "tech_global_push_container",
                mapOf<String, Any>(
                    "action" to "onLogin_push_not_empty",
                    "push_size" to pendingModels.size
                )
            )
            pendingModels.clear()
            pushDispatcher.reset()
            hasPendingFlush = false
        }
        PushInAppFetcher.fetchPushInApp(object : PushInAppCallback {
            override fun onModelsLoaded(pushList: List<PushInAppModel>) {
                // Example: if pendingEvents holds a delete for id 7 and the fetch returns ids [5,
                // 7, 9], model 7 is dropped and its delete consumed, leaving [5, 9]; one delete
                // event removes at most one fetched model.
                val allowedFetched = if (pendingEvents.isEmpty()) pushList.toList() else {
                    // 丢弃列表中已有删除事件的弹窗，并消费对应的删除事件
                    pushList.toList().filterNot { model ->
                        val index = pendingEvents.indexOfFirst { it.resourceId == model.pushId }
                        if (index >= 0) {
                            pendingEvents.removeAt(index)
                            true
                        } else {
                            false
                        }
                    }
                }

                // Fetched models go ahead of any pushes queued while the fetch was running.
                pendingModels.addAll(0, allowedFetched)

                // 更新接口数据，
                if (homePageLoaded) {
                    // The reported count is the size of the list before the delete filter, not the
                    // number of models kept.
                    PushInAppFetcher.reportRequest(pushList.size, "process_now")
                    pushDispatcher.setModels(pendingModels)
                } else {
                    // Fetched models wait in the queue until handleHomePageLoaded hands them over.
                    PushInAppFetcher.reportRequest(pushList.size, "pending")
                }
            }
        })
    }

    /**
     * Clears all queued state, so pushes and deletes never carry over to the next account.
     */
    private fun handleLogout() {
        pendingModels.clear()
        pendingEvents.clear()
        hasPendingFlush = false
        // Resetting this means the fetch after the next login waits for another home_page_loaded
        // event.
        homePageLoaded = false
        pushDispatcher.reset()
    }

    /**
     * The handover runs once per homePageLoaded cycle; repeated events are ignored until logout
     * resets the flag.
     */
    private fun handleHomePageLoaded() {
        // 如果已经加载过，不再加载
        if (homePageLoaded) return
        // setModels is skipped when nothing is queued.
        if (pendingModels.isNotEmpty()) {
            pushDispatcher.setModels(pendingModels)
        }
        homePageLoaded = true
    }

    private fun isDialogRoute(route: RouteAppPlugin.Route): Boolean {
        // Matches any route type that contains "Dialog", case-sensitively.
        return route.type.contains("Dialog")
    }

    /**
     * Only InquiryPoolPage blocks showing; the name has already lost its suffix, so
     * InquiryPoolPage__3 is blocked as well.
     */
    private fun isRoutable(routeName: String?): Boolean {
        // 检查是否在黑名单
        return routeName != "InquiryPoolPage"
    }

    /**
     * Resource types other than global_push return null without a log; every other rejection is
     * logged before null is returned.
     */
    private fun parseMessage(message: WsChannelMsg): PushInAppEvent? {
        // 解析消息
        val payload = message.payload
        if (payload == null) {
            logError(message.logId, "payload_null")
            return null
        }
        // The payload bytes are decoded as UTF-8; a null result from Gson, as for an empty
        // payload, also returns null but without the parse_error log.
        val event = payload.let {
            runCatching { Gson().fromJson(it.decodeToString(), PushInAppEvent::class.java) }
                .onFailure {
                    EnsureManager.ensureNotReachHere(it, "Push in app parse error")
                    logError(message.logId, "parse_error")
                }
                .getOrNull() ?: return null
        }

        // 校验数据
        if (event.resourceType != "global_push") {
            return null
        }
        // 校验消息类型和版本
        if (!(event.action == "insert" || event.action == "delete") ||
            (event.version ?: 0) > 1 ||
            event.isPlayback == true ||
            event.resourceId == null
        ) {
            // A missing version counts as 0, so only versions above 1, playback messages and
            // actions other than insert and delete are dropped here.
            logEvent(event, "dropped", "invalid_message")
            return null
        }
        // 删除消息不需要解析数据
        if (event.action == "delete") {
            // Deletes carry no data, so dataParsed stays unset for them.
            return event
        }
        // event.data is parsed as a second JSON document into the model.
        val data = event.data.let {
            runCatching { Gson().fromJson(it, PushInAppModel::class.java) }
                .onFailure {
                    EnsureManager.ensureNotReachHere(it, "Push in app parse data error")
                    logError(message.logId, "parse_data_error")
                }
                .getOrNull() ?: return null
        }
        // pushId comes from resourceId, and currentTime is seeded with the same mtime as
        // resourceMtime.
        data.pushId = event.resourceId
        data.resourceMtime = event.resourceMtime
        data.currentTime = event.resourceMtime
        event.dataParsed = data
        return event
    }

    private fun stripSuffix(routeName: String?): String? {
        if (routeName == null) return null
        return routeName.replace(suffixRegex, "")
    }

    /**
     * push_size is the queue size at the moment of logging, so in enqueueEvent it is the size
     * before the new model is added.
     */
    private fun logEvent(event: PushInAppEvent, processType: String, errorMsg: String? = null) {
        AppLogUtils.sendEvent(
            "tech_global_push_in_app", mapOf(
                "action" to (event.action ?: ""),
                "push_id" to (event.resourceId ?: ""),
                "push_type" to (event.resourceType ?: ""),
                "push_version" to (event.version ?: -1),
                "is_playback" to if (event.isPlayback == true) "1" else "0",
                "push_size" to pendingModels.size,
                "process_type" to processType,
                "error_msg" to (errorMsg ?: ""),
            )
        )
        // 渠道固定为 Store，仅内测渠道输出详细日志
        if ("Store" == "inHouse") {
            LogDispatcher.dispatchLog(
                "push",
                1,
                "push_received",
                processType + " | " + errorMsg + " | " + Gson().toJson(event)
            )
        }
    }

    /**
     * Sent both as an app event and to LogDispatcher at level 4; a null logId puts a null log_id
     * in the map and the word null in the text.
     */
    private fun logError(logId: Long?, errorMsg: String) {
        AppLogUtils.sendEvent(
            "tech_global_push_in_app",
            mapOf("log_id" to logId?.toString(), "error_msg" to errorMsg)
        )
        LogDispatcher.dispatchLog(
            "push",
            4,
            "push_err",
            "$errorMsg | $logId"
        )
    }

}
