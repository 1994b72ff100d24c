/*
 * Supplies a new StorageMethods.RemoveStorageItemMethod per create() call, registered under
 * "removeStorageItem" for every component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object RemoveStorageItemMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return StorageMethods.RemoveStorageItemMethod() as StatefulBridgeMethod<Any, Any>
    }
}
