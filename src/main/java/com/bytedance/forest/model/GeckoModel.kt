package com.bytedance.forest.model

/**
 * Names a file of an offline package: access key, channel and bundle (the path inside the channel).
 */
data class GeckoModel(val accessKey: String, val channel: String, val bundle: String) {

    fun isEmpty(): Boolean = channel.isEmpty() || bundle.isEmpty()

    override fun toString(): String = "$accessKey/$channel/$bundle"
}
