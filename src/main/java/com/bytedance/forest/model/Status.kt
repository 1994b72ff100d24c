package com.bytedance.forest.model

/**
 * A request's progress: waiting, fetching, or canceled.
 */
enum class Status {
    PENDING,
    FETCHING,
    CANCELED
}
