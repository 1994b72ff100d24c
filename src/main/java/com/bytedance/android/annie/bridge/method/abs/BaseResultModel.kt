package com.bytedance.android.annie.bridge.method.abs

/**
 * Base of bridge method results; each result keeps its own "msg" field, which Gson writes.
 */
interface BaseResultModel
