package com.bytedance.ies.bullet.forest

import android.net.Uri
import com.bytedance.ies.bullet.base.InitializeConfig
import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/**
 * A page schema that asks for the Forest loader and a preload has its page fetched into Forest's cache when its
 * session is made, with the Forest that Bullet's start makes from the bid's resource loader config; a schema
 * without them is not fetched.
 */
@RunWith(RobolectricTestRunner::class)
class ForestPreloadHandlerTest {
    @Test
    fun schemaAskingForAForestPreloadIsFetchedAhead() {
        val config = InitializeConfig(RuntimeEnvironment.getApplication(), "default_bid")
        config.updateResourceLoaderConfig(ResourceLoaderConfig("packages.local", "CN", listOf("consult"), "1128", "1.0.0",
            "42", GeckoConfig("ak", "offline")))
        BulletSdk.initialize(config)
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("<html>consult</html>"))
            val plain = server.url("/plain.html").toString()
            val page = server.url("/consult.html").newBuilder().addQueryParameter("loader_name", "Forest")
                .addQueryParameter("enable_preload", "main").build().toString()

            BulletContextManager.getInstance().createContext("default_bid", Uri.parse(plain), null)
            BulletContextManager.getInstance().createContext("default_bid", Uri.parse(page), null)

            assertEquals("/consult.html?loader_name=Forest&enable_preload=main", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
            assertTrue(ForestPreloader.forest!!.isPreloaded(page))
            assertEquals(1, server.requestCount)
        }
    }
}
