/*
 * Resolves a list of requested setting keys through the host's MethodListService and replies with
 * a key-to-value map. invoke first drops entries whose key is empty. It then rejects the call with
 * InvalidParam if nothing is left or if a key repeats, and only after that calls the service. Any
 * exception from the service lookup, the conversion or the map building becomes a Failed reply.
 * buildResultMap keeps the order of the converted list.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.AbsGetSettingsMethod
import com.bytedance.android.annie.bridge.CacheKeysModel
import com.bytedance.android.annie.bridge.GetSettingsResultModel
import com.bytedance.android.annie.service.ui.MethodListService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.CallContext

class GetSettingsMethod : AbsGetSettingsMethod<CacheKeysModel, GetSettingsResultModel>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(params: CacheKeysModel, context: CallContext) {
        if (PatchProxy.proxy(arrayOf(params, context), this, quickRedirect, false, 5116).isSupported) {
            return
        }

        val cacheKeys = params.keys
        // filter valid keys
        val keysList = ArrayList<CacheKeysModel.CacheKey>()
        // Holds distinct keys, so any repeat shows up as a gap between this set's size and
        // keysList's size.
        val keysSet = mutableSetOf<String>()
        for (cacheKey in cacheKeys) {
            val key = cacheKey.key
            val biz = cacheKey.biz
            // Empty keys are skipped without error, and biz is copied unchecked. Two entries with
            // the same key but different biz still count as duplicates.
            if (key.isNotEmpty()) {
                val tempCacheKey = CacheKeysModel.CacheKey()
                tempCacheKey.key = key
                tempCacheKey.biz = biz
                keysList.add(tempCacheKey)
                keysSet.add(key)
            }
        }

        // Covers both an empty request and one in which every key was empty.
        if (keysList.isEmpty()) {
            val resultModel = GetSettingsResultModel()
            resultModel.setCode(GetSettingsResultModel.Code.InvalidParam)
            resultModel.setMsg("empty key or unsupported key type in params")
            finishWithResult(resultModel)
            return
        }

        // For example, keys a, b, a give a list of 3 but a set of 2, so the call fails.
        if (keysSet.size < keysList.size) {
            val resultModel = GetSettingsResultModel()
            resultModel.setCode(GetSettingsResultModel.Code.InvalidParam)
            resultModel.setMsg("duplicate keys in params")
            finishWithResult(resultModel)
            return
        }

        try {
            // Annie.getService is inside the try as well, so an exception from looking up the
            // service also becomes the Failed reply.
            val list = Annie.getService(MethodListService::class.java, context.bizKey).convertMethods(keysList)
            val resultModel = GetSettingsResultModel()
            resultModel.setCode(GetSettingsResultModel.Code.Success)
            resultModel.setSettings(buildResultMap(list).toMutableMap())
            finishWithResult(resultModel)
        } catch (e: Exception) {
            val resultModel = GetSettingsResultModel()
            resultModel.setCode(GetSettingsResultModel.Code.Failed)
            resultModel.setMsg("getSettings not implemented in host")
            finishWithResult(resultModel)
        }
    }

    /**
     * Fills a LinkedHashMap in list order; if the same key appears twice, the later value replaces
     * the earlier one.
     */
    private fun buildResultMap(list: List<ResultPayload>): Map<String, Any > {
        val result = PatchProxy.proxy(arrayOf(list), this, quickRedirect, false, 5117)
        if (result.isSupported) {
            return result.result as Map<String, Any>
        }

        return LinkedHashMap<String, Any>().apply {
            for (item in list) {
                // A null key or value throws NullPointerException, which the catch in invoke turns
                // into Failed.
                put(item.key!!, item.value!!)
            }
        }
    }

}
