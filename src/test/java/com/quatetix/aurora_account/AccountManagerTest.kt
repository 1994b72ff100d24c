/*
 * Runs the account and pay plugins against a MockWebServer. Each test sets the account config,
 * initializes the account manager with the server URL as the log channel and the server host as
 * its domain, registers the plugins on a new engine and logs in by email over
 * "plugins.bytedance.io/account_method". The first test checks the login path and that the token
 * from the login answer's header is sent with the following logout. The second checks that the
 * login's session key reaches the pay page's host info and its user id reaches AppLog. tearDown
 * resets the pay SDK, session key and user id, which are held in process-wide state reached
 * through static calls.
 */
package com.quatetix.aurora_account

import android.os.Looper
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.account.AccountConfig
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.dart.DartSide
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        TTCJPayUtils.getInstance().releaseAll()
        TeaAgent.setSessionKey(null)
        AppLog.setUserId(0)
    }

    /**
     * Polls up to 500 rounds of 10 ms (about 5 s), idling the main looper each time, and fails
     * with "no reply" if none arrived.
     */
    private fun await(reply: DartSide.Reply): DartSide.Reply {
        var i = 0
        while (i++ < 500 && !reply.replied) {
            Thread.sleep(10)
            Shadows.shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("no reply", reply.replied)
        return reply
    }

    @Test
    fun appsAccountInitSendsTheAccountSdkToThePassDomainWithTheSessionToken() {
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // The consent arguments App reads: passDomain is this machine's server, which also takes the token.
        val isBoe = false
        val isDebug = false
        val appLogChannel: String = server.url("/").toString()
        val domains: List<String> = listOf(server.hostName)
        // App's account init, as App.kt writes it.
        val config = AccountConfig()
        config.setAppCredentials("YOUR_APP_ID", "YOUR_APP_SECRET")
        AccountConfig.Accessor.setConfig(config)
        AccountManagerProvider.create(app)
            .init(isBoe, isDebug, appLogChannel, domains)

        val engine = FlutterEngine(app, FlutterLoader(), FlutterJNI())
        GeneratedPluginRegistrant.registerWith(engine)
        val dart = engine.dartExecutor.dartSide
        val method = "plugins.bytedance.io/account_method"
        // The login answer hands out X-Tt-Token "tok-1" along with a session key and user id.
        server.enqueue(MockResponse().setHeader("X-Tt-Token", "tok-1").setBody(
            "{\"message\":\"success\",\"data\":{\"session_key\":\"sk1\",\"user_id\":\"42\"}}"))
        val args = mapOf("email" to "a@b.c", "password" to "pw", "captcha" to "")
        assertEquals(true, (await(dart.invokeMethod(method, "loginWithEmail", args)).result as Map<*, *>)["success"])
        val login = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/passport/email/login/", login.path)
        // The login itself carries no token, since none has been handed out yet.
        assertNull(login.getHeader("X-Tt-Token"))

        // The token that the login answer handed out goes with the next request; logout's empty one drops it.
        server.enqueue(MockResponse().setHeader("X-Tt-Token", "").setBody("{\"message\":\"success\",\"data\":{}}"))
        await(dart.invokeMethod(method, "logout", null))
        // The login request was already taken, so this is the logout's request, which must carry
        // the token from the login answer.
        assertEquals("tok-1", server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("X-Tt-Token"))
    }

    @Test
    fun theSessionOfALoginReachesThePayPage() {
        server.start()
        val app = RuntimeEnvironment.getApplication()
        AccountConfig.Accessor.setConfig(AccountConfig().apply { setAppCredentials("YOUR_APP_ID", "YOUR_APP_SECRET") })
        AccountManagerProvider.create(app).init(false, false, server.url("/").toString(), listOf(server.hostName))
        val engine = FlutterEngine(app, FlutterLoader(), FlutterJNI())
        GeneratedPluginRegistrant.registerWith(engine)
        val dart = engine.dartExecutor.dartSide
        // This login answer has no token header; only the session key "sk9" and user id "42"
        // matter here.
        server.enqueue(MockResponse().setBody("{\"message\":\"success\",\"data\":{\"session_key\":\"sk9\",\"user_id\":\"42\"}}"))
        val args = mapOf("email" to "a@b.c", "password" to "pw", "captcha" to "")
        await(dart.invokeMethod("plugins.bytedance.io/account_method", "loginWithEmail", args))

        // setup is not awaited, and openH5's result is read straight after invokeMethod, so the
        // test relies on pay_sdk answering both before the call returns.
        dart.invokeMethod("pay_sdk", "setup", mapOf("isBoe" to false, "appId" to "1128"))
        assertEquals(true, dart.invokeMethod("pay_sdk", "openH5", mapOf("drawUrl" to "https://pay.example.test/withdraw")).result)
        // Robolectric records the pay page's start on the application; its host-info extra is JSON
        // whose login_token holds the session id.
        val hostInfo = JSONObject(Shadows.shadowOf(app).nextStartedActivity.getStringExtra(CJPayH5Activity.EXTRA_HOST_INFO)!!)
        assertEquals("sk9", hostInfo.getJSONObject("login_token").getString("sessionid"))
        // AppLog's user id comes from the login answer's user_id; tearDown sets it back to 0.
        assertEquals("42", AppLog.getUserId())
    }
}
