/*
 * Performance monitoring settings mapped by Gson, with two shared presets in the companion object.
 * Every constructor parameter has a default, so fields missing from JSON keep false, 0, a cycle of
 * 10000 and a duration of 2000. Duration has no SerializedName, so its JSON key is the field name
 * itself.
 */
package com.bytedance.android.annie.service.setting

import com.google.gson.annotations.SerializedName

data class PerformanceConfig(
        // 是否开启性能监控
        @SerializedName("enable")
        private val enable: Boolean = false,
        // 上报最大次数
        @SerializedName("max_report_times")
        private val maxReportTimes: Int = 0,
        // 采样比
        @SerializedName("sample")
        private val sample: Int = 0,
        // 周期间隔
        @SerializedName("cycle_interval")
        private val cycleInterval: Long = 10_000L,
        // 持续时长
        private val duration: Long = 2_000L,
        // 死循环上报配置
        @SerializedName("report_dead_loop")
        private var reportDeadLoop: Int = 0
) {
    companion object {
        /**
         * Differs from the constructor defaults: monitoring on, three reports, duration 3000 and
         * reportDeadLoop 10.
         */
        private val defaultConfig: PerformanceConfig =
            PerformanceConfig(enable = true, maxReportTimes = 3, sample = 0, cycleInterval = 10000, duration = 3000, reportDeadLoop = 10)
        private val emptyConfig: PerformanceConfig =
            PerformanceConfig()

        fun getEmptyConfig(): PerformanceConfig {
            return emptyConfig
        }

        fun getDefaultConfig(): PerformanceConfig {
            return defaultConfig
        }
    }
}
