/*
 * Samples device health: this process's CPU share, available memory, and battery temperature and
 * level. getCpuUsage reads the process's jiffies from /proc and sums the per-core time_in_state
 * totals twice, 360 ms apart, then divides the two deltas. The result is cached for 360 ms in
 * shared fields. Every failed read yields -1.
 */
package com.bytedance.android.annie.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Process
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileReader
import java.io.InputStreamReader

object DeviceMonitor {

    /**
     * Milliseconds used both as the cache lifetime and as the sleep between the two samples.
     */
    private const val CPU_EVALUATE_INTERVAL = 360L

    /**
     * Time of the last sampling attempt, set before any reads run.
     */
    private var lastSampleTime = 0L

    /**
     * Stays -1.0 until a measurement succeeds with a positive frequency-time delta.
     */
    private var cachedCpuUsage = -1.0

    @JvmStatic
    fun getCpuUsage(): Double {
        val currentTime = System.currentTimeMillis()

        // Within 360 ms of the last attempt, even a failed one, the cached value is returned,
        // which may still be -1.0.
        if (currentTime - lastSampleTime < CPU_EVALUATE_INTERVAL) {
            return cachedCpuUsage
        }

        // Stamping before the reads means a failed attempt also blocks new samples for the next
        // 360 ms.
        lastSampleTime = currentTime

        var cpuUsage = -1.0

        val appCpuTime = getProcessCpuTime()
        if (appCpuTime == -1L) {
            return -1.0
        }

        val cpuTime = getCpuFrequencyTime()
        if (cpuTime == -1L) {
            return -1.0
        }

        try {
            // Blocks the calling thread for about 360 ms; an interruption is swallowed and
            // sampling continues.
            Thread.sleep(CPU_EVALUATE_INTERVAL)
        } catch (e: Throwable) {
        }

        val appCpuTime2 = getProcessCpuTime()
        if (appCpuTime2 == -1L) {
            return -1.0
        }
        val cpuTime2 = getCpuFrequencyTime()
        if (cpuTime2 == -1L) {
            return -1.0
        }
        // A zero delta leaves the result at -1 and the cache unchanged. Example: process delta 9
        // jiffies over frequency delta 36 gives 0.25.
        if (cpuTime2 - cpuTime > 0) {
            cpuUsage = ((appCpuTime2 - appCpuTime).toFloat() / (cpuTime2 - cpuTime)).toDouble()
            cachedCpuUsage = cpuUsage
        }
        return cpuUsage
    }

    private fun getProcessCpuTime(): Long {
        val processId = Process.myPid()

        // 打开指定process id的stat文件
        // 解析后，第14和15个字段就是当前进程的CPU使用时间
        // 14: utime: 用户态使用的CPU时间，单位是jiffies
        // 15: stime: 内核态使用的CPU时间，单位是jiffies
        // 16: utime:子进程用户态使用的CPU时间，单位是jiffies
        // 17: stime:子进程内核态使用的CPU时间，单位是jiffies
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                InputStreamReader(
                    FileInputStream("/proc/$processId/stat")
                ), 1000
            )
            // The stat line is split on single spaces, and indices 13 to 16 are summed.
            val cpuInfoArray = reader.readLine().split(" ".toRegex()).toTypedArray()
            return (cpuInfoArray[13].toLong()
                + cpuInfoArray[14].toLong()
                + cpuInfoArray[15].toLong()
                + cpuInfoArray[16].toLong())
        } catch (e: Throwable) {
            // Any read or parse error, including a short line, reports -1.
            return -1
        } finally {
            reader?.close()
        }
    }

    private fun getCpuFrequencyTime(): Long {
        // One time_in_state file is read per core index, from 0 to processorCount - 1.
        val processorCount = Runtime.getRuntime().availableProcessors()
        var res: Long = -1
        // time_in_state 不包括 deep sleep 的时间
        try {
            for (i in 0 until processorCount) {
                // 每个cpu详细信息
                BufferedReader(
                    FileReader(
                        "/sys/devices/system/cpu/cpu$i/cpufreq/stats/time_in_state"
                    ), 50
                ).use { reader ->
                    while (true) {
                        val line: String? = reader.readLine()
                        // Reading a core's file stops at the first empty line or at end of file.
                        if (line.isNullOrEmpty()) {
                            break
                        }
                        // cpu频率的时间
                        val temp = line.split("\\s+".toRegex()).toTypedArray()
                        // Only two-column lines count, and their second column is added to the
                        // total.
                        if (temp.size == 2) {
                            res += temp[1].toLong()
                        }
                    }
                }
            }
        } catch (ignore: Throwable) {
        }
        // An error on any core stops the loop and returns the partial sum. If no line was read,
        // res stays -1, which getCpuUsage treats as failure.
        return res
    }


    fun getAvailableMemoryMb(context: Context?): Double {
        var memory = -1.0 // in MB
        if (context != null) {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE)
            if (activityManager is ActivityManager) {
                val outInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(outInfo)
                // availMem is in bytes, so 2147483648 becomes 2048.0; a null context or missing
                // service gives -1.0.
                memory = outInfo.availMem / 1024.0 / 1024.0
            }
        }
        return memory
    }
    
    @JvmStatic
    fun getBatteryTemperature(context: Context?): Float {
        if (context == null) return -1f
        // A null receiver registers nothing and only returns the sticky battery intent, if there
        // is one.
        val batteryTemp = context.registerReceiver(
            null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -10) ?: -10
        // The extra is in tenths of a degree, so 325 becomes 32.5; a missing value gives -10 and
        // so -1.0.
        return batteryTemp.toFloat().div(10)
    }
    
    @JvmStatic
    fun getBatteryLevel(context: Context?): Int {
        if (context == null) return -1
        return context.registerReceiver(
            null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )?.getIntExtra("level", -1) ?: -1
    }
}
