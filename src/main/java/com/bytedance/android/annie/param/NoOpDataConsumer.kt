/*
 * A DataConsumer whose consume accepts the map and ignores it.
 */
package com.bytedance.android.annie.param

class NoOpDataConsumer : DataConsumer {
    override fun consume(data: Map<String, Any?>) {
        // do nothing
    }
}
