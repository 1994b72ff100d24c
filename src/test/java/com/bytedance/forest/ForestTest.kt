/*
 * Runs Forest requests against a MockWebServer and an offline folder under filesDir. A url whose
 * query names a channel and bundle present in that folder is served from the file, with no network
 * request. With cacheEnabled, a second fetch of the same url comes from memory, while
 * getOriginFrom still reports the first source. After preload, the test waits on a TaskRunner task
 * before fetching, and that fetch takes the body from memory and clears the preloaded mark.
 */
package com.bytedance.forest

import com.bytedance.forest.model.ForestConfig
import com.bytedance.forest.model.ForestGeckoConfig
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.ResourceFrom
import com.bytedance.forest.utils.ResourceUtils
import com.bytedance.forest.utils.TaskRunner
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Forest requests as the web containers make them: network, memory cache, preload, offline package folder.
 */
@RunWith(RobolectricTestRunner::class)
class ForestTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The second and third config values, offlineX and ak, form the first two folders of the
     * offline path used in the second test.
     */
    private val forest = Forest(app, ForestConfig("package-host.example", ForestGeckoConfig("ak", "offlineX", 1L, "1.0", "did", "CN")))

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun fetchesFromNetworkThenCacheAndPreload() {
        server.enqueue(MockResponse().setBody("<html>page</html>"))
        server.enqueue(MockResponse().setBody("script"))
        val pageUrl = server.url("/page.html").toString()
        val params = RequestParams().apply { cacheEnabled = true }

        val first = forest.createSyncRequest(pageUrl, params).fetch()!!
        assertEquals(ResourceFrom.CDN, first.getFrom())
        assertEquals("<html>page</html>", String(ResourceUtils.loadAsBytes(first)!!))
        val second = forest.createSyncRequest(pageUrl, params).fetch()!!
        assertEquals(ResourceFrom.MEMORY, second.getFrom())
        assertEquals(ResourceFrom.CDN, second.getOriginFrom())
        // Only one request reached the server across the two page fetches.
        assertEquals(1, server.requestCount)

        val scriptUrl = server.url("/app.js").toString()
        forest.preload(scriptUrl)
        assertTrue(forest.isPreloaded(scriptUrl))
        val done = CountDownLatch(1)
        // A no-op task is queued after the preload. Its latch firing within five seconds is taken
        // to mean the earlier runner work has had its turn.
        TaskRunner.execute { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        val preloaded = forest.createSyncRequest(scriptUrl, RequestParams()).fetch()!!
        assertEquals(ResourceFrom.MEMORY, preloaded.getFrom())
        assertEquals("script", String(ResourceUtils.loadAsBytes(preloaded)!!))
        // Fetching uses up the preload, so the url is no longer marked as preloaded.
        assertFalse(forest.isPreloaded(scriptUrl))
    }

    @Test
    fun offlinePackageComesBeforeNetworkAndFailureIsReported() {
        // Writes the file at filesDir/offlineX/ak/doctor/index.html, the location named by channel
        // doctor and bundle index.html in the url's query.
        File(app.filesDir, "offlineX/ak/doctor/index.html").apply { parentFile!!.mkdirs(); writeText("offline page") }
        val url = server.url("/index.html?channel=doctor&bundle=index.html").toString()
        val offline = forest.createSyncRequest(url, RequestParams()).fetch()!!
        assertEquals(ResourceFrom.GECKO, offline.getFrom())
        assertEquals("offline page", String(ResourceUtils.loadAsBytes(offline)!!))
        // Zero server requests shows the offline copy was served without touching the network.
        assertEquals(0, server.requestCount)

        server.enqueue(MockResponse().setResponseCode(404))
        // A 404 still yields a response, marked as not succeeded and carrying the status code in
        // its error info.
        val missing = forest.createSyncRequest(server.url("/missing.js").toString(), RequestParams()).fetch()!!
        assertFalse(missing.isSucceed())
        assertEquals(404, missing.getErrorInfo().code)
    }
}
