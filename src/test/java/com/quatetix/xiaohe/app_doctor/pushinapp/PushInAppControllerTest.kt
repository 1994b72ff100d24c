/*
 * Drives the in-app push card from start to finish under Robolectric. receivePush builds a
 * websocket message and hands it to the broadcaster, and while a FlutterNormalActivity is in front
 * the card appears as a ContainerView holding a LynxView among the decor view's children. The
 * tests then talk to the card's page through its bridge module, as its script would: they publish
 * ready and close events and watch the add-card events that come back. start wires the app's
 * pieces in launch order. reset empties the static state they leave behind, including subscribers,
 * listeners, the activity stack and the cached service lookup, so each test starts with none of
 * it.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.bytedance.android.anniex.container.fragment.ContainerView
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.flutter.vessel.route.ActivityStackSyncer
import com.bytedance.flutter.vessel.route.RouteHistoryListenManager
import com.bytedance.flutter.wschannel.WsEventBroadcaster
import com.bytedance.ies.stark.framework.StarkFramework
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.XEvent
import com.bytedance.sdk.xbridge.cn.platform.lynx.LynxBridgeContainer
import com.quatetix.eventbus.EventBus
import com.quatetix.xiaohe.app_doctor.activity.FlutterNormalActivity
import com.quatetix.xiaohe.app_doctor.router.FlutterRouter
import com.quatetix.xiaohe.app_doctor.ui.AppPages
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxView
import io.flutter.plugins.webviewflutter.offline.OfflineServiceManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PushInAppControllerTest {

    /**
     * The lazy holder behind StarkFramework's service and its initializer are read when each test
     * instance is made, so reset can put the initializer back after a test has triggered the
     * lookup.
     */
    private val starkService = field(StarkFramework::class.java, "serviceLazy").get(null)
    /**
     * Kotlin's lazy drops its initializer once it has computed the value, so this is null if the
     * service was already looked up before this instance; reset then has nothing to restore.
     */
    private val starkLookup = field(starkService.javaClass, "initializer").get(starkService)

    @Before
    fun start() {
        // As App starts it: the router's stack syncer, the in-app push, then its websocket listener (not BOE).
        val app = RuntimeEnvironment.getApplication()
        AppPages.startAnnie()
        FlutterRouter.init(app)
        PushInAppController.init(app)
        PushInAppController.registerWsChannel(false)
    }

    @After
    fun reset() {
        // Logout is published while the subscribers are still registered, since the subscriber map
        // is cleared right after.
        EventBus.publish("logout", null)
        // Clears the dispatcher's reference to this test's activity, so the next test does not
        // start out holding it.
        field(PushInAppManagerImpl::class.java, "currentActivityRef").set(field(PushInAppController::class.java, "pushDispatcher").get(null), null)
        (field(EventBus::class.java, "subscribers").get(null) as MutableMap<*, *>).clear()
        (field(WsEventBroadcaster::class.java, "listeners").get(WsEventBroadcaster.getInstance()) as MutableList<*>).clear()
        (field(RouteHistoryListenManager::class.java, "mRouteHistoryListeners").get(RouteHistoryListenManager.getInstance()) as MutableList<*>).clear()
        // The stack syncer is a singleton, so its maps and list would outlive the test unless
        // emptied here.
        for (name in listOf("taskStack", "activityToEntry")) (field(ActivityStackSyncer::class.java, name).get(ActivityStackSyncer.getInstance()) as MutableMap<*, *>).clear()
        (field(ActivityStackSyncer::class.java, "activityStack").get(ActivityStackSyncer.getInstance()) as MutableList<*>).clear()
        // The push logs look StarkFramework's service up once and keep it: let the next test look it up again.
        if (starkLookup != null) {
            field(starkService.javaClass, "initializer").set(starkService, starkLookup)
            // Putting Kotlin's uninitialized marker back into _value makes the lazy compute again
            // on its next access, using the restored initializer.
            field(starkService.javaClass, "_value").set(starkService, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        }
    }

    @Test
    fun aWebsocketPushShowsTheCardOnTheForegroundFlutterPageUntilThePageClosesIt() {
        // setup takes the activity through create, start and resume, so it is the foreground
        // Flutter page when the push arrives.
        val page = Robolectric.buildActivity(FlutterNormalActivity::class.java, flutterIntent()).setup().get()

        receivePush("p1")

        val decor = page.window.decorView as ViewGroup
        assertEquals(1, cards(decor))
        // The card's page publishes through its bridge: ready takes the pushes queued meanwhile, close drops one.
        val bridge = cardBridge(decor)
        val added = mutableListOf<String>()
        val addListener: (XEvent) -> Unit = { added.add(it.data!!.json.getString("pushId")) }
        EventCenter.register("lotus_add_push_card", addListener)
        // p2 arrives after the card is shown but before it reports ready, so the listener should
        // see it once, as the single add event that ready releases.
        receivePush("p2")
        // The listener is removed straight after the ready call, so later publishes cannot add to
        // the list.
        assertEquals(1, publish(bridge, "lotus_card_ready", JavaOnlyMap()))
        EventCenter.unregister("lotus_add_push_card", addListener)
        assertEquals(listOf("p2"), added)
        // Closing p1 leaves p2 on the card, so the count stays 1; closing p2, the last one, takes
        // it to 0.
        publish(bridge, "lotus_close_card", JavaOnlyMap().apply { putString("closedPushId", "p1") })
        assertEquals(1, cards(decor))
        publish(bridge, "lotus_close_card", JavaOnlyMap().apply { putString("closedPushId", "p2") })
        assertEquals(0, cards(decor))
    }

    @Test
    fun pushesDeletedBeforeTheCardWasReadyStayOffTheNextCard() {
        val page = Robolectric.buildActivity(FlutterNormalActivity::class.java, flutterIntent()).setup().get()
        receivePush("p1")
        receivePush("p2")
        // Both inserts are deleted before any card reports ready, and the page is expected to end
        // with no card.
        receivePush("p1", "delete")
        receivePush("p2", "delete")
        val decor = page.window.decorView as ViewGroup
        assertEquals(0, cards(decor))

        // When the new card reports ready, the empty list shows that neither deleted push is
        // replayed to it and that p3 does not arrive as an add event either.
        receivePush("p3")
        val added = mutableListOf<String>()
        val addListener: (XEvent) -> Unit = { added.add(it.data!!.json.getString("pushId")) }
        EventCenter.register("lotus_add_push_card", addListener)
        publish(cardBridge(decor), "lotus_card_ready", JavaOnlyMap())
        EventCenter.unregister("lotus_add_push_card", addListener)
        assertEquals(emptyList<String>(), added)
    }

    @Test
    fun theCardsPageGetsTheAppsInfoFromItsWebcastGetAppInfo() {
        val page = Robolectric.buildActivity(FlutterNormalActivity::class.java, flutterIntent()).setup().get()
        receivePush("p1")

        val answers = mutableListOf<Any?>()
        // The looper is idled before reading, since the answer may be posted to the main thread
        // rather than given during call.
        cardBridge(page.window.decorView as ViewGroup).call("getAppInfo", JavaOnlyMap(), Callback { answers.addAll(it) })
        ShadowLooper.idleMainLooper()
        val info = (answers.single() as JavaOnlyMap)["data"] as Map<*, *>
        assertEquals("SUCCESS", info["msg"])
        // appID is expected as the string form of the offline manager's aid; an aid of 1234 would
        // answer "1234".
        assertEquals(OfflineServiceManager.appCommonContext.aid.toString(), info["appID"])
    }

    @Test
    fun aPushWhileAnotherScreenIsInFrontWaitsForTheNextFlutterPage() {
        // A plain Activity with no Flutter view is in front, so the push has no page to land on
        // yet.
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()

        receivePush("p2")

        assertEquals(0, cards(other.window.decorView as ViewGroup))
        val page = Robolectric.buildActivity(FlutterNormalActivity::class.java, flutterIntent()).setup().get()
        // Idling lets the held push reach the newly resumed Flutter page.
        ShadowLooper.idleMainLooper()
        assertEquals(1, cards(page.window.decorView as ViewGroup))
    }

    /**
     * Builds the message the push listener reads: a global_push resource whose action is insert or
     * delete, and whose data field is itself a JSON string rather than a nested object.
     */
    private fun receivePush(id: String, action: String = "insert") {
        val event = JSONObject().put("action", action).put("resource_type", "global_push").put("resource_id", id)
            .put("resource_mtime", 100).put("version", 1)
            .put("data", JSONObject().put("global_title", "New consult").put("global_msg", "A patient is waiting").toString())
        // The message is handed straight to the broadcaster's receive method, as if it had come
        // off the socket; every push in this class uses the same service and method values.
        WsEventBroadcaster.getInstance().onReceiveMsg(
            WsChannelMsg.Builder.create(1).setService(20256).setMethod(1).setPayload(event.toString().toByteArray()).build()
        )
        // Runs the work the push posts to the main looper before the caller checks the page.
        ShadowLooper.idleMainLooper()
    }

    /** The card page's x.publishEvent, as its script calls it; the answer's code. */
    private fun publish(bridge: LynxBridgeContainer, name: String, params: JavaOnlyMap): Any? {
        val answers = mutableListOf<Any?>()
        val call = JavaOnlyMap().apply { putString("eventName", name); put("timestamp", System.currentTimeMillis()); put("params", params) }
        bridge.call("x.publishEvent", call, Callback { answers.addAll(it) })
        // single() fails the test unless the callback ran exactly once during the call.
        return (answers.single() as JavaOnlyMap)["code"]
    }

    /**
     * single() fails on zero or several ContainerViews; the bridge is the module of the LynxView
     * that the container holds as its first child.
     */
    private fun cardBridge(decor: ViewGroup) = (0 until decor.childCount).map { decor.getChildAt(it) }
        .filterIsInstance<ContainerView>().single().let { (it.getChildAt(0) as LynxView).getModule("bridge") as LynxBridgeContainer }

    private fun flutterIntent() = Intent(RuntimeEnvironment.getApplication(), FlutterNormalActivity::class.java)
        .putExtra("route", "/home").putExtra("viewToken", "home_token")

    /**
     * Only direct children whose first child is a LynxView count, so a ContainerView holding
     * anything else is not taken for a card.
     */
    private fun cards(decor: ViewGroup) = (0 until decor.childCount).map { decor.getChildAt(it) }
        .count { it is ContainerView && it.getChildAt(0) is LynxView }

    /**
     * getDeclaredField finds only the class's own fields, not inherited ones; isAccessible lets
     * private ones be read and set.
     */
    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}
