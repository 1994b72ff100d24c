package com.bytedance.forest.model

import com.bytedance.forest.Forest
import com.bytedance.forest.chain.Chain

/**
 * Resource Request
 * Wrapped by [requestParams] and provided to [Forest] to make a resource request
 */
class ResourceRequest(val requestParams: RequestParams, val url: String, private val forest: Forest, chain: Chain? = null, status: Status = Status.PENDING) {
    @Volatile
    var chain: Chain? = chain

    @Volatile
    private var status: Status = status


    /**
     * Fetch the resource synchronously
     */
    fun fetch(): Response? {
        // Only PENDING requests are fetched; repeat calls or canceled requests return null without
        // reaching Forest.
        if (status != Status.PENDING) return null
        status = Status.FETCHING
        return forest.fetchSync(this)
    }

    fun cancel() {
        // Other statuses are left unchanged; the attached chain, if any, is canceled too.
        if (status == Status.FETCHING || status == Status.PENDING) {
            status = Status.CANCELED
            chain?.cancel()
        }
    }

    fun setStatus(status: Status) {
        this.status = status
    }
}
