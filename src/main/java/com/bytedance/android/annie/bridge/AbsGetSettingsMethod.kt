/*
 * Base of the stateful getSettings bridge method, typed by cache-key params and a settings result;
 * subclasses do the work.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class AbsGetSettingsMethod<P : CacheKeysModel, R : GetSettingsResultModel> :
    StatefulBridgeMethod<P, R>() {

    /**
     * Placed in the PROTECTED permission group.
     */
    override val permissionGroup = PermissionGroup.PROTECTED

    override fun onTerminate() {}

    private val methodName = "getSettings"
}
