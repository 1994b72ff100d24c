/*
 * Extension API that supplies the PrefetchMeta entries it contributes.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.ExtensionApi

interface ExtensionProvider : ExtensionApi {

    fun getExtensions(): List<PrefetchMeta>
}
