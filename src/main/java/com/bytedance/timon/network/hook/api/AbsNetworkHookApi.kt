/*
 * Base for one hooked network call: subclasses read the request's URL, method, host, path, headers
 * and body, while this class holds a stage that only moves forward and a free-form attribute map.
 */
package com.bytedance.timon.network.hook.api

abstract class AbsNetworkHookApi(initialStage: Stage) {
    private val attributes = HashMap<String, Any?>()

    private var stage: Stage = initialStage

    /**
     * Returns the live map, not a copy, so later setAttribute calls show through it.
     */
    fun getAttributes(): Map<String, Any?> = attributes

    fun getStage(): Stage = stage

    abstract fun getUrl(): String

    abstract fun getMethod(): String?

    abstract fun getHost(): String?

    abstract fun getPath(): String?

    abstract fun getHeaders(): Map<String, List<String>>

    abstract fun getBody(): String?

    fun advance() {
        stage = stage.forward()
    }

    fun setAttribute(key: String, value: Any?) {
        attributes[key] = value
    }

    enum class Stage {
        REQUEST_FUSE, REQUEST_GUARD, RESPONSE_FUSE, RESPONSE_GUARD;

        // Moves a fuse stage on to its guard stage; guard stages stay as they are.
        internal fun forward(): Stage = when (this) {
            REQUEST_FUSE -> REQUEST_GUARD
            RESPONSE_FUSE -> RESPONSE_GUARD
            else -> this
        }
    }

}
