/*
 * Holds the settings for one container, named "bullet" unless another name is given; callers can
 * read every property but may assign only errorCallback and bidName, since the rest have private
 * setters.
 */
package com.bytedance.ies.bullet.service.base

import org.json.JSONObject

class BulletContainerConfig @JvmOverloads constructor(
        val containerName: String = "bullet"
) {

    companion object

    var enabled = true
        private set

    var schema: String? = null
        private set

    var initialData: JSONObject? = null
        private set

    var extraData: JSONObject? = null
        private set

    var statusCallback: ((String, Int, JSONObject?, JSONObject?) -> Unit)? = null
        private set

    var errorCallback: ((String, JSONObject?) -> Unit)? = null

    var sessionInfo: SessionInfo? = null
        private set

    var bidName: String = "bullet_custom_bid"
}
