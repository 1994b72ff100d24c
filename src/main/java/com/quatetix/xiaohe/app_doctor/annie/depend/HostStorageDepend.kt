/*
 * Serves the bridge's external storage calls from the shared AnnieStorage store and passes each
 * key through unchanged. Reads pass an empty string as the default, and key listing comes straight
 * from the store.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import com.quatetix.xiaohe.app_doctor.annie.storage.AnnieStorage
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostExternalStorageDepend

class HostStorageDepend : IHostExternalStorageDepend {


    override fun setStorageValue(key: String, any: Any?): Boolean {
        // A null value is written as an empty string.
        return AnnieStorage.instance.store
            .setValue(key, any ?: "")
    }

    override fun removeStorageValue(key: String): Boolean {
        AnnieStorage.instance.store
            .removeValue(key)
        // True is returned whatever the store did with the key.
        return true
    }

    override fun readStorageValue(key: String): Any? {
        return AnnieStorage.instance.store
            .getValue(key, "")
    }

    override fun getStorageKeys(): Collection<String> = AnnieStorage.instance.store.keys()

}
