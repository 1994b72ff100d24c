/*
 * Exercises settings spaces looked up by name, each configured with a settings URL and then
 * fetched either over HTTP from a MockWebServer or through a custom fetcher. Listener callbacks
 * arrive on other threads, so each test waits on CountDownLatches with a 5-second limit before
 * reading the space's settings. Each scenario uses its own space name.
 */
package com.bytedance.lynx.hybrid.settings

import android.content.Context
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A settings space fetched from its server: listeners get the update, the space holds it; a bad answer
 * reaches listeners as a failure.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsSpaceTest {
    /**
     * MockWebServer starts on the first url() call and is shut down after each test.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun fetchedSettingsReachListenersAndSpace() {
        // Queued responses are served in request order whatever the path. The first fetch gets the
        // versioned JSON, and the later fetch of /broken gets the unparsable body.
        server.enqueue(MockResponse().setBody("""{"version": 3, "settings": {"offline_enable": true}}"""))
        server.enqueue(MockResponse().setBody("not json"))
        val updated = CountDownLatch(1)
        val failed = CountDownLatch(1)
        // One listener serves both spaces: onUpdate releases updated and onFailed releases failed.
        val listener = object : SettingsCallback {
            override fun onInit(settings: JSONObject?, version: Long?) {}
            override fun onUpdate(settings: JSONObject, version: Long) {
                versionHolder[0] = version
                updated.countDown()
            }
            override fun onFailed(reason: String) {
                failed.countDown()
            }
        }
        val app = RuntimeEnvironment.getApplication()
        val space = SettingsSpace.getSpace("hybrid_test")
        space.addListener(listener)
        space.config(app, SettingsConfig(server.url("/settings").toString()))
        space.fetch()
        assertTrue(updated.await(5, TimeUnit.SECONDS))
        assertEquals(3L, versionHolder[0])
        assertEquals(true, space.settings!!.getBoolean("offline_enable"))
        assertEquals("/settings", server.takeRequest(1, TimeUnit.SECONDS)!!.path)

        val broken = SettingsSpace.getSpace("hybrid_test_broken")
        broken.addListener(listener)
        broken.config(app, SettingsConfig(server.url("/broken").toString()))
        broken.fetch()
        assertTrue(failed.await(5, TimeUnit.SECONDS))
        // An unparsable answer leaves the broken space without settings.
        assertEquals(null, broken.settings)
    }

    @Test
    fun aFetcherThatThrowsDoesNotStopLaterFetches() {
        // The first fetch throws; every later one reports version 4 with offline_enable false.
        var calls = 0
        val fetcher = object : SettingsFetcher {
            override fun init(context: Context) {}
            override fun fetch(url: String, callback: FetchCallback) {
                calls++
                if (calls == 1) throw IllegalStateException("offline")
                callback.onFetched("""{"version": 4, "settings": {"offline_enable": false}}""")
            }
        }
        val updated = CountDownLatch(1)
        val failed = CountDownLatch(1)
        val space = SettingsSpace.getSpace("hybrid_test_throwing")
        space.addListener(object : SettingsCallback {
            override fun onInit(settings: JSONObject?, version: Long?) {}
            override fun onUpdate(settings: JSONObject, version: Long) {
                updated.countDown()
            }
            override fun onFailed(reason: String) {
                failed.countDown()
            }
        })
        space.config(RuntimeEnvironment.getApplication(), SettingsConfig(server.url("/settings").toString()),
            settingsFetcher = fetcher)
        space.fetch()
        // The exception thrown by the fetcher reaches listeners as onFailed.
        assertTrue(failed.await(5, TimeUnit.SECONDS))
        val deadline = System.currentTimeMillis() + 5000
        // Fetches again every 50 ms until an update arrives or 5 seconds pass, showing the space
        // still fetches after the throw.
        while (!updated.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) space.fetch()
        assertEquals(false, space.settings!!.getBoolean("offline_enable"))
    }

    /**
     * Written in onUpdate on the callback thread and read only after the latch's await, which
     * makes the write visible to the test thread.
     */
    private val versionHolder = LongArray(1)
}
