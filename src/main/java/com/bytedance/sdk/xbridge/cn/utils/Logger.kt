package com.bytedance.sdk.xbridge.cn.utils

/**
 * The bridge's logger under the names LoggerHolder uses: a [MessageSink], by default the logcat
 * sink [DefaultLogSink].
 */
typealias Logger = MessageSink

typealias ScanViewHelper = DefaultLogSink
