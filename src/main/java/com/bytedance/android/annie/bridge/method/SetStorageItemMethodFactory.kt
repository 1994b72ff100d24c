/*
 * Supplies a new StorageMethods.SetStorageItemMethod per create() call, registered under
 * "setStorageItem" for every component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object SetStorageItemMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return StorageMethods.SetStorageItemMethod() as StatefulBridgeMethod<Any, Any>
    }
}
