/*
 * Holds a mutable pair of start and end times as Longs.
 */
package com.bytedance.android.annie.service.prerender

data class Recorder(var startTime: Long, var endTime: Long)
