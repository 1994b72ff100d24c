/*
 * Runs a ParamsCallback to fill a string map, at most maxCount times unless maxCount is -1. start
 * posts the task to a Handler after intervalMillis, and resume runs it on a new Thread; pause
 * blocks later runs. The done flag, cleared by start, allows one successful run per start.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.os.Handler
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 延时轮询任务，maxCount 为 -1 时不限次数
 */
class PollTask(private val intervalMillis: Int, private val maxCount: Int) : Runnable {
    private val running = AtomicBoolean(true)
    private var thread: Thread? = null
    var callback: ParamsCallback? = null

    var count = 0
        private set

    @Volatile
    var done = false

    override fun run() {
        // With maxCount 3, a fourth run does nothing.
        if (running.get() && (count < maxCount || maxCount == -1) && !done) {
            count++
            dispatchParams()
        }
    }

    fun resume() {
        running.set(true)
        if (thread != null && thread!!.isAlive) return
        // A Thread can start only once, so a cleared or finished one is replaced.
        if (thread == null || thread!!.state == Thread.State.TERMINATED) thread = Thread(this)
        thread?.start()
    }

    fun pause() {
        running.set(false)
        thread = null
    }

    private fun dispatchParams() {
        var infoMap = HashMap<String, String>()
        try {
            if (callback != null) {
                callback!!.fillParams(infoMap)
            }
            // Skipped when fillParams throws, so a later run may retry.
            done = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun start() {
        done = false
        Handler().postDelayed(this, intervalMillis.toLong())
    }

    fun isFinished(): Boolean = maxCount != -1 && count >= maxCount

    interface ParamsCallback {
        fun fillParams(params: MutableMap<String, String>)
    }

    init {
        running.set(true)
        thread = Thread(this)
    }
}
