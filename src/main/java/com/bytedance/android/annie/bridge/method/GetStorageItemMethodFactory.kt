/*
 * Supplies a new StorageMethods.GetStorageItemMethod per create() call, registered under
 * "getStorageItem" for every component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object GetStorageItemMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return StorageMethods.GetStorageItemMethod() as StatefulBridgeMethod<Any, Any>
    }
}
