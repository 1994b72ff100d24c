package com.bytedance.android.annie.websocket

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The sockets that pages open, by container id and socket task id.
 */
class SocketManager private constructor() {
    private val tasks = ConcurrentHashMap<String, ConcurrentHashMap<String, OkHttpSocketTask>>()
    private val nextTaskId = AtomicInteger()

    /**
     * Opens a socket for the container; its events go to the listener. Returns the task id.
     */
    fun connectSocket(context: Context, containerId: String, request: SocketTypes.SocketRequest, listener: WebSocketListener?): String? {
        val taskId = nextTaskId.incrementAndGet().toString()
        val task = OkHttpSocketTask(context.applicationContext ?: context, request)
        task.setListener(listener)
        tasks.getOrPut(containerId) { ConcurrentHashMap() }[taskId] = task
        task.connect()
        return taskId
    }

    /**
     * Sends text on a socket of the container; null when sent, else why not.
     */
    fun send(containerId: String, taskId: String, data: String): String? {
        val task = tasks[containerId]?.get(taskId) ?: return NO_SUCH_SOCKET
        return if (task.send(data)) null else NOT_OPEN
    }

    /**
     * Sends bytes on a socket of the container; null when sent, else why not.
     */
    fun send(containerId: String, taskId: String, data: ByteArray): String? {
        val task = tasks[containerId]?.get(taskId) ?: return NO_SUCH_SOCKET
        return if (task.send(data)) null else NOT_OPEN
    }

    /**
     * Closes a socket of the container and drops its callback; null when done, else why not.
     */
    fun removeSocketCallBack(containerId: String, taskId: String): String? {
        val task = tasks[containerId]?.remove(taskId) ?: return NO_SUCH_SOCKET
        task.setListener(null)
        task.close()
        return null
    }

    /**
     * Closes one socket of the container, or all of them when taskId is null.
     */
    fun close(containerId: String, taskId: String?) {
        if (taskId == null) {
            tasks.remove(containerId)?.values?.forEach { it.setListener(null); it.close() }
        } else {
            removeSocketCallBack(containerId, taskId)
        }
    }

    /**
     * Hands the container's socket events to the listener (null: to nobody).
     */
    fun setListener(containerId: String, listener: WebSocketListener?) {
        tasks[containerId]?.values?.forEach { it.setListener(listener) }
    }

    companion object {
        private const val NO_SUCH_SOCKET = "socket not found"
        private const val NOT_OPEN = "socket not open"
        private val instance = SocketManager()

        @JvmStatic
        fun getInstance(): SocketManager = instance
    }
}
