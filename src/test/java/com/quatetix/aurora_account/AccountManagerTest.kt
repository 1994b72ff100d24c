package com.quatetix.aurora_account

import android.os.Looper
import com.bytedance.account.AccountConfig
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.dart.DartSide
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
    }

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
        server.enqueue(MockResponse().setHeader("X-Tt-Token", "tok-1").setBody(
            "{\"message\":\"success\",\"data\":{\"session_key\":\"sk1\",\"user_id\":\"42\"}}"))
        val args = mapOf("email" to "a@b.c", "password" to "pw", "captcha" to "")
        assertEquals(true, (await(dart.invokeMethod(method, "loginWithEmail", args)).result as Map<*, *>)["success"])
        val login = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/passport/email/login/", login.path)
        assertNull(login.getHeader("X-Tt-Token"))

        // The token that the login answer handed out goes with the next request; logout's empty one drops it.
        server.enqueue(MockResponse().setHeader("X-Tt-Token", "").setBody("{\"message\":\"success\",\"data\":{}}"))
        await(dart.invokeMethod(method, "logout", null))
        assertEquals("tok-1", server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("X-Tt-Token"))
    }
}
