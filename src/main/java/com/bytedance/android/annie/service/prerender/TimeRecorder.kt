package com.bytedance.android.annie.service.prerender

/**
 * When a card's prerender started and ended (ms since the epoch; 0 while not recorded).
 */
class TimeRecorder(var startTime: Long, var endTime: Long)
