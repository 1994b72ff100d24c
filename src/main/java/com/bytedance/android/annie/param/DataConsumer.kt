package com.bytedance.android.annie.param

import com.bytedance.android.annie.service.AnnieService

/**
 * Takes the data a business puts into a page's global props.
 */
interface DataConsumer : AnnieService {
    fun consume(data: Map<String, Any?>)
}
