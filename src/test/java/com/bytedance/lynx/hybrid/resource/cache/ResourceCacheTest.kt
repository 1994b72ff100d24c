/*
 * Two checks on the ResourceCache singleton under Robolectric, using files under
 * filesDir/offlineX/doctor. Cache writes and removals do not show at once, so after each change
 * the test polls the matching getter every 10 ms for up to 10 seconds, then asserts. The second
 * test also shows that a resource entry outlives the eviction of its bytes.
 */
package com.bytedance.lynx.hybrid.resource.cache

import android.net.Uri
import com.bytedance.lynx.hybrid.resource.ResourceRequest
import com.bytedance.lynx.hybrid.resource.model.ResourceFrom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Loaded resources kept by cache key with their bytes; an entry goes when its file is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class ResourceCacheTest {

    @Test
    fun keepsResourceWithBytesUntilItsFileIsDeleted() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "offlineX/doctor/page.js").apply {
            parentFile!!.mkdirs()
            writeText("page")
        }
        val cache = ResourceCache.getInstance()
        // Both tests pass the same 1024 to initCache, so the entry sizes below decide what is
        // evicted.
        cache.initCache(1024)
        val info = ResourceRequest(Uri.parse("https://m.example.com/page.js")).apply {
            setFilePath(file.path)
            setFrom(ResourceFrom.GECKO)
            setChannel("doctor")
        }
        cache.putResource("page", info)
        // Bytes go under the same key as the resource, so the file deletion can be checked against
        // both entries.
        cache.putBytes("page", "page".toByteArray().toList())
        var deadline = System.currentTimeMillis() + 10000
        while (cache.getBytes("page") == null && System.currentTimeMillis() < deadline) Thread.sleep(10)

        val cached = cache.getResource("page")!!
        assertEquals(ResourceFrom.GECKO, cached.getFrom())
        assertEquals("doctor", cached.getChannel())
        // The cached resource's stream reads back the four characters written to the file.
        assertEquals("page", cached.getInputStream()!!.reader().readText())

        // Deleting the file is the only trigger here, yet both the resource and its bytes are
        // expected to go.
        file.delete()
        deadline = System.currentTimeMillis() + 10000
        while (cache.getResource("page") != null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertNull(cache.getResource("page"))
        assertNull(cache.getBytes("page"))
    }

    @Test
    fun aResourceWhoseBytesWereEvictedGoesWhenItsFileIsDeleted() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "offlineX/doctor").apply { mkdirs() }
        val first = File(dir, "first.js").apply { writeText("first") }
        val cache = ResourceCache.getInstance()
        cache.initCache(1024)
        cache.putResource("first", ResourceRequest(Uri.parse("https://m.example.com/first.js")).apply {
            setFilePath(first.path)
        })
        // Two 600-byte entries total 1200, over the 1024 given to initCache, so storing second is
        // expected to push out first's bytes while first's resource entry stays.
        cache.putBytes("first", ByteArray(600).toList())
        var deadline = System.currentTimeMillis() + 10000
        while (cache.getBytes("first") == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        cache.putBytes("second", ByteArray(600).toList())
        deadline = System.currentTimeMillis() + 10000
        while (cache.getBytes("first") != null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertNull(cache.getBytes("first"))

        first.delete()
        deadline = System.currentTimeMillis() + 10000
        while (cache.getResource("first") != null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertNull(cache.getResource("first"))
    }
}
