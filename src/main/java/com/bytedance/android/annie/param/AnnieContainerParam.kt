/*
 * Holds the parameters for one Annie container on top of ContainerParams: a latch handle, a close
 * callback, a position and a logger tagged per instance. On construction it writes the inherited
 * session key into the caller's bundle. It also picks a screen adapter, multi-window or no-op,
 * from a config setting.
 */
package com.bytedance.android.annie.param

import android.os.Bundle
import com.bytedance.android.annie.api.callback.HybridCallback
import com.bytedance.android.annie.api.param.ContainerParams
import com.bytedance.android.annie.container.dialog.adapter.AdaptMultiWindowHelper
import com.bytedance.android.annie.container.dialog.adapter.NoOpScreenAdapter
import com.bytedance.android.annie.container.dialog.adapter.ScreenAdapter
import com.bytedance.android.annie.service.latch.ILatchService
import com.bytedance.android.annie.service.log.TaggedLogger
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

class AnnieContainerParam constructor(
    manager: HybridCallback? = null,
    var latchListener: ILatchService.LatchHandle? = null,
    bundle: Bundle? = null,
    sessionKey: String? = null,
    var onCloseCallback: (() -> Unit)? = null
): ContainerParams(manager, bundle, sessionKey) {
    var position: Int = 0

    /**
     * Tag comes from this instance's hashCode text, so log lines can be grouped per container
     * object.
     */
    val sessionTag: TaggedLogger = TaggedLogger(hashCode().toString())

    init {
        // this.sessionKey is the property inherited from ContainerParams, not the raw constructor
        // argument; a null bundle skips the write.
        bundle?.putString("annie_uuid_key", this.sessionKey)
    }

    // 多窗适配器
    val dialogContainer: ScreenAdapter =
        if (AnnieConfigSettingKeys.ANNIE_OPEN_MULTI_WINDOW.value)
            /**
             * The setting is read once at construction, so changing it later does not swap the
             * adapter of an existing instance.
             */
            AdaptMultiWindowHelper(this)
        else
            NoOpScreenAdapter()
}
