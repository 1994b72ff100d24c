package com.bytedance.ies.bullet.service.monitor.perf

import android.os.Process
import java.util.concurrent.ConcurrentHashMap

/**
 * A page's named performance recordings (bullet.startRecord / bullet.stopRecord): the process's CPU
 * time and used memory are sampled when a key starts recording, and what each grew by until it
 * stopped is kept by key for the container's CPU and memory monitor.
 */
object PerfRecorder {
    private val started = ConcurrentHashMap<String, LongArray>()

    /** CPU milliseconds spent over each finished recording, by key. */
    val cpuRecords = ConcurrentHashMap<String, Long>()

    /** Bytes of used memory gained over each finished recording, by key. */
    val memoryRecords = ConcurrentHashMap<String, Long>()

    /**
     * Starts or stops the recording under [key]; false when it is already recording, or not
     * recording when asked to stop.
     */
    fun setRecording(recording: Boolean, key: String): Boolean {
        if (recording) {
            return started.putIfAbsent(key, sample()) == null
        }
        val start = started.remove(key) ?: return false
        val end = sample()
        cpuRecords[key] = end[0] - start[0]
        memoryRecords[key] = end[1] - start[1]
        return true
    }

    private fun sample(): LongArray = Runtime.getRuntime().let {
        longArrayOf(Process.getElapsedCpuTime(), it.totalMemory() - it.freeMemory())
    }
}
