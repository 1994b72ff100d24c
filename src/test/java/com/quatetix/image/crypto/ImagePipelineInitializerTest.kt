/*
 * Checks that the image pipeline installed by initImagePipeline decrypts images fetched over the
 * network. The test encrypts a bundled drawable with AES-GCM and serves the 12-byte nonce,
 * followed by the ciphertext and tag, from a mock server. It then calls the installed config's
 * network fetcher directly, with a request whose URL carries the key as hex in
 * im_image_decrypt_key. The fetcher's callback hands either the bytes or the failure to a one-slot
 * queue, and the bytes must equal the original image.
 */
package com.quatetix.image.crypto

import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.core.ImagePipelineConfigInterface
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.InternalProducerListener
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.producers.SettableProducerContext
import com.facebook.imagepipeline.request.ImageRequest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.InputStream
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class ImagePipelineInitializerTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun anEncryptedImageArrivesDecryptedThroughTheAppsPipeline() {
        val context = RuntimeEnvironment.getApplication()
        val id = context.resources.getIdentifier("status_icon", "drawable", context.packageName)
        val png = context.resources.openRawResource(id).use { it.readBytes() }
        // A 32-byte key selects AES-256; the key's bytes are 0 to 31, and the nonce's are 0, 7, 14
        // and so on up to 77.
        val key = ByteArray(32) { it.toByte() }
        val nonce = ByteArray(12) { (it * 7).toByte() }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
        // doFinal appends the 128-bit tag, so the body is 12 + image length + 16 bytes long.
        server.enqueue(MockResponse().setBody(Buffer().write(nonce + cipher.doFinal(png))))
        server.start()

        // App.initAuroraImage
        ImagePipelineInitializer.initImagePipeline(context)

        // The machine has no native pipeline library (Fresco's native memory), so the fetch runs
        // through the network fetcher of the config that App installed, as the pipeline calls it.
        val field = ImagePipelineFactory::class.java.getDeclaredField("mConfig")
        field.isAccessible = true
        val config = field.get(ImagePipelineFactory.getInstance()) as ImagePipelineConfigInterface
        @Suppress("UNCHECKED_CAST")
        val fetcher = config.networkFetcher as NetworkFetcher<FetchState>
        // Each byte becomes two lower-case hex digits, so the key is 64 characters long, starting
        // 000102 and ending 1e1f.
        val hexKey = key.joinToString("") { "%02x".format(it) }
        val request = ImageRequest.fromUri(server.url("/avatar.png?im_image_decrypt_key=$hexKey").toString())
        val producerContext = SettableProducerContext(request!!, "1", InternalProducerListener(null, null), Any(),
            ImageRequest.RequestLevel.FULL_FETCH, false, false, Priority.HIGH, config)
        val received = ArrayBlockingQueue<Any>(1)
        fetcher.fetch(fetcher.createFetchState(null, producerContext), object : NetworkFetcher.Callback {
            override fun onResponse(response: InputStream, responseLength: Int) {
                received.add(response.readBytes())
            }

            override fun onFailure(throwable: Throwable) {
                received.add(throwable)
            }

            override fun onCancellation() {}
        })
        // poll gives null after 10 s if no callback ran, and the cast below then fails, just as it
        // does when a Throwable arrived instead of bytes.
        val bytes = received.poll(10, TimeUnit.SECONDS)
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS)!!.path!!.startsWith("/avatar.png"))
        assertArrayEquals(png, bytes as ByteArray)
    }
}
