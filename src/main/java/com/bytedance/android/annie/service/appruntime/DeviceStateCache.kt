/*
 * Keeps device readings for five seconds in one process-wide map, so repeated queries in that
 * window skip DeviceMonitor and the registered DeviceStateProvider service. Memory, temperature,
 * battery level and network time each store an elapsedRealtime timestamp with the value under a
 * fixed key, and every such getter is synchronized on the object. Refresh-rate queries are never
 * cached: they ask the provider on each call and substitute 60 for a negative answer.
 */
package com.bytedance.android.annie.service.appruntime

import android.content.Context
import android.os.SystemClock
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.util.DeviceMonitor

object DeviceStateCache {
    // cached values are reused for 5 seconds
    private val cache = mutableMapOf<String, Pair<Long, Any?>>()

    @Synchronized
    fun getMemoryUsage(context: Context?): Double {
        val currentTime = SystemClock.elapsedRealtime()
        if (cache.containsKey("memory_info")) {
            val cached = cache["memory_info"]!!
            // Example: a value stored at 10000 ms is returned up to a call at 14999; a call at
            // 15000 reads a fresh one.
            if (currentTime - cached.first < 5000) {
                return cached.second as Double
            }
        }
        var value = DeviceMonitor.getAvailableMemoryMb(context)
        if (value < 0) {
            // A negative reading becomes 1201.0 and is cached for five seconds like a real
            // reading.
            value = 1201.0
        }
        cache["memory_info"] = Pair(currentTime, value)
        return value
    }


    @Synchronized
    fun getTemperature(context: Context?): Float {
        val currentTime = SystemClock.elapsedRealtime()
        if (cache.containsKey("temperature")) {
            val cached = cache["temperature"]!!
            if (currentTime - cached.first < 5000) {
                return cached.second as Float
            }
        }
        val value = DeviceMonitor.getBatteryTemperature(context)
        cache["temperature"] = Pair(currentTime, value)
        return value
    }

    @Synchronized
    fun getBatteryLevel(context: Context?): Int {
        val currentTime = SystemClock.elapsedRealtime()
        if (cache.containsKey("battery_level")) {
            val cached = cache["battery_level"]!!
            if (currentTime - cached.first < 5000) {
                return cached.second as Int
            }
        }
        val value = DeviceMonitor.getBatteryLevel(context)
        cache["battery_level"] = Pair(currentTime, value)
        return value
    }

    @Synchronized
    fun getNetworkTime(): Any? {
        val currentTime = SystemClock.elapsedRealtime()
        if (cache.containsKey("network_time")) {
            val cached = cache["network_time"]!!
            if (currentTime - cached.first < 5000) {
                return cached.second
            }
        }
        val value = Annie.getService(DeviceStateProvider::class.java).getNetworkTime()
        cache["network_time"] = Pair(currentTime, value)
        return value
    }


    fun getRefreshRate(): Float {
        val value = Annie.getService(DeviceStateProvider::class.java).getRefreshRate()
        // A provider answer of -1, as DefaultDeviceState gives, comes out as 60.
        if (value < 0) return 60f
        return value
    }

    fun getMaxRefreshRate(): Float {
        val value = Annie.getService(DeviceStateProvider::class.java).getMaxRefreshRate()
        if (value < 0) return 60f
        return value
    }


}
