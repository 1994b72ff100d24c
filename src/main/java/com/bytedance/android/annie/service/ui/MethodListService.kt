/*
 * Declares MethodListService, which maps a list of CacheKeysModel.CacheKey entries to
 * ResultPayload objects.
 */
package com.bytedance.android.annie.service.ui

import com.bytedance.android.annie.bridge.CacheKeysModel
import com.bytedance.android.annie.bridge.method.ResultPayload
import com.bytedance.android.annie.service.AnnieService

interface MethodListService : AnnieService {
    fun convertMethods(allMethods: List<CacheKeysModel.CacheKey>): List<ResultPayload>
}
