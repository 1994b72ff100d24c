package com.bytedance.android.latch.internal.model

/** The log model under the name the reporters use. */
typealias LatchLogModel = LogModel
