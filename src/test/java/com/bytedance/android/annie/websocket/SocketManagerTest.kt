/*
 * Tests for the SocketManager singleton, run against a local MockWebServer that upgrades its one
 * queued response to a WebSocket. On open, the server side records the request's X-Page header and
 * sends "hello". It answers each text with three bytes and echoes a close with the same code.
 * Events turns the client listener's callbacks into a queue that the test polls in arrival order.
 * The second test takes a real URL and then shuts the server down, so the connection is refused.
 */
package com.bytedance.android.annie.websocket

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SocketManagerTest {
    /**
     * One server per test instance, shut down after each test.
     */
    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
    }

    /** Events of the page's socket, in arrival order. */
    private class Events : WebSocketListener {
        /**
         * State, close and failure events become strings, while binary frames stay ByteArray, so
         * an assertion can tell text from binary by type.
         */
        val queue = LinkedBlockingQueue<Any>()
        override fun onState(isOpen: Boolean) { queue.add("open=$isOpen") }
        override fun onClosed() { queue.add("closed") }
        override fun onFailure(reason: String) { queue.add("failure") }
        override fun onMessage(msg: String) { queue.add(msg) }
        override fun onBinary(msg: ByteArray) { queue.add(msg) }
        /**
         * Returns null after 5 seconds with no event, so a missing callback fails the next
         * assertEquals instead of hanging the test.
         */
        fun next(): Any? = queue.poll(5, TimeUnit.SECONDS)
    }

    @Test
    fun aPageSocketSendsAndReceivesByContainerAndTaskUntilItIsClosed() {
        val serverSide = LinkedBlockingQueue<Any>()
        // The upgrade must be enqueued before start, so the first connection gets it.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : okhttp3.WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // An empty string stands in for a missing header, so the poll at 69 fails on the
                // value instead of timing out.
                serverSide.add(response.request.header("X-Page") ?: "")
                webSocket.send("hello")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                serverSide.add(text)
                // Each text from the client gets a binary reply, which exercises the page's
                // onBinary path.
                webSocket.send(ByteString.of(1, 2, 3))
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                serverSide.add("closing")
                // Closing with the same code finishes the close handshake from the server side.
                webSocket.close(code, null)
            }
        }))
        server.start()
        val events = Events()
        val manager = SocketManager.getInstance()

        // The container id "card-1" owns the socket, and the map becomes request headers, as the
        // server's X-Page check shows.
        val taskId = manager.connectSocket(RuntimeEnvironment.getApplication(), "card-1",
            SocketTypes.SocketRequest(server.url("/ws").toString(), mapOf("X-Page" to "p1")), events)

        assertNotNull(taskId)
        assertEquals("p1", serverSide.poll(5, TimeUnit.SECONDS))
        assertEquals("open=true", events.next())
        assertEquals("hello", events.next())
        // Another container cannot use this container's socket.
        assertNotNull(manager.send("card-2", taskId!!, "x"))
        assertNull(manager.send("card-1", taskId, "ping"))
        assertEquals("ping", serverSide.poll(5, TimeUnit.SECONDS))
        assertArrayEquals(byteArrayOf(1, 2, 3), events.next() as ByteArray)

        // Removing the callback closes the socket, which the server sees as "closing".
        assertNull(manager.removeSocketCallBack("card-1", taskId))
        assertEquals("closing", serverSide.poll(5, TimeUnit.SECONDS))
        // Once removed, the task id is unknown, so both a late send and a second removal are
        // refused.
        assertNotNull(manager.send("card-1", taskId, "late"))
        assertNotNull(manager.removeSocketCallBack("card-1", taskId))
        // At this point the listener has had no further events, not even "closed", since its
        // callback was removed.
        assertTrue(events.queue.isEmpty())
    }

    @Test
    fun aRefusedConnectionReachesThePageAsAFailure() {
        server.start()
        val url = server.url("/ws").toString()
        server.shutdown()
        val events = Events()

        SocketManager.getInstance().connectSocket(RuntimeEnvironment.getApplication(), "card-3", SocketTypes.SocketRequest(url), events)

        // The refused connect reaches the listener as onFailure within 5 seconds.
        assertEquals("failure", events.next())
    }
}
