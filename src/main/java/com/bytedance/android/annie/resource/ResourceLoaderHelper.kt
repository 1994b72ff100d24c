/*
 * Forwards resource lookups, handler creation, preloads and container release to the
 * ResourceService obtained from Annie, and decides from settings whether a URL goes through the
 * Forest path. The preload wrappers differ only in the flags they forward. The memory-cache config
 * is read once when the object initializes, while the other settings are read on every call.
 */
package com.bytedance.android.annie.resource

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.card.web.resource.ForestResourcePolicy
import com.bytedance.android.annie.service.resource.DefaultResourceService
import com.bytedance.android.annie.service.resource.RequestConfig
import com.bytedance.android.annie.service.resource.ResourceHandler
import com.bytedance.android.annie.service.resource.GeckoResourceInfo
import com.bytedance.android.annie.service.resource.ResourceService
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.service.setting.MemoryConfig
import org.json.JSONObject

object ResourceLoaderHelper  {

  /**
   * Held for the object's lifetime, so changes to this setting after first use are not seen by
   * isForestEnabled.
   */
  private val memCacheConfig: MemoryConfig = AnnieConfigSettingKeys.FOREST_MEM_CACHE_CONFIG.value

  @JvmStatic
  fun getResourceInfo(url: String, bizKey: String?): GeckoResourceInfo {
    return Annie.getService(ResourceService::class.java).getResourceInfo(url, bizKey)
  }

  @JvmStatic
  fun fetchResource(url: String, config: RequestConfig): ResourceHandler? {
    return Annie.getService(ResourceService::class.java).createHandler(url, config)
  }

  @JvmStatic
  fun isForestEnabled(containerType: IHybridComponent.HybridType) = when (containerType) {
    IHybridComponent.HybridType.LYNX -> memCacheConfig.getLynxUseMemory()
    IHybridComponent.HybridType.H5 -> memCacheConfig.getWebUseMemory()
  }

  @JvmStatic
  fun loadForestResource(
    url: String?,
    params: JSONObject?,
    source: String,
    bizKey: String,
    accessKey: String? = null,
    channel: String? = null,
    type: IHybridComponent.HybridType = IHybridComponent.HybridType.LYNX
  ): Int {

    // Passes the negation of isUrlDisallowed in the slot where loadForestResourceWithOption passes
    // doNotHitLocalChannel, so a URL matching the TTNet disallow list sends false there.
    return Annie.getService(ResourceService::class.java).preloadResource(
        url,
        params,
        source,
        accessKey,
        channel,
        type,
        bizKey,
        !isUrlDisallowed(url)
    )
  }


  @JvmStatic
  fun releaseContainer(containerId: String) {
    Annie.getService(ResourceService::class.java).releaseContainer(containerId)
  }

  @JvmStatic
  fun loadResourceWithFlags(
    url: String?,
    useForest: Boolean,
    source: String?,
    bizKey: String?,
    type: IHybridComponent.HybridType,
    disableOffline: Boolean
  ): Int {

    return Annie.getService(ResourceService::class.java).preloadPage(url, useForest, source, bizKey, type, disableOffline)
  }

  @JvmStatic
  fun loadForestResourceWithOption(
    url: String?,
    params: JSONObject?,
    source: String,
    bizKey: String,
    accessKey: String?,
    channel: String?,
    type: IHybridComponent.HybridType,
    doNotHitLocalChannel: Boolean
  ): Int {
    return Annie.getService(ResourceService::class.java).preloadResource(
        url,
        params,
        source,
        accessKey,
        channel,
        type,
        bizKey,
        doNotHitLocalChannel)
  }

  @JvmStatic
  fun isForestSessionEnabled(canUseInMainProcess: Boolean): Boolean {
    return canUseInMainProcess && AnnieConfigSettingKeys.LIVE_HYBRID_ENABLE_FOREST_SESSION.value
  }

  @JvmStatic
  fun isUrlDisallowed(url: String?): Boolean = url?.let {
    val disallowList = AnnieConfigSettingKeys.GECKO_LOADER_TTNET_ENGINE_DISALLOW_LIST.value
    it.containsAnyMatch(disallowList)
  } ?: false

  @JvmStatic
  fun shouldUseForest(
    url: String?,
    containerType: IHybridComponent.HybridType,
    policy: String?
  ): Boolean  {

   // Checks run in a fixed order and the first to decide returns. A default service rejects
   // everything, and the force flag overrides both the disable flag and the disallow lists. A null
   // URL yields false.
   return url?.run {
      if(Annie.getService(ResourceService::class.java) is DefaultResourceService) {
        return false
      }

      if(AnnieConfigSettingKeys.FORCE_USE_FOREST.value) {
        return true
      }

      if (AnnieConfigSettingKeys.DISABLE_FOREST_LOADER.value) {
        return false
      }

      when (containerType) {
        IHybridComponent.HybridType.LYNX -> {
          if (containsAnyMatch(AnnieConfigSettingKeys.GECKO_LOADER_DISALLOW_LIST_LYNX.value)) {
            return false
          }
        }
        IHybridComponent.HybridType.H5 -> {
          if (containsAnyMatch(AnnieConfigSettingKeys.GECKO_LOADER_DISALLOW_LIST.value)) {
            return false
          }
        }
      }

      // An explicit policy of forest or default decides outright. A null or other policy falls to
      // the allow lists: for example, an H5 URL with no policy that matches
      // GECKO_LOADER_WHITE_LIST returns true.
      when(policy ?: "") {
        "forest" -> true
        "default" -> false
        else -> {
          when (containerType) {
            IHybridComponent.HybridType.LYNX -> {
              if (containsAnyMatch(AnnieConfigSettingKeys.GECKO_LOADER_WHITE_LIST_LYNX.value)) {
                return true
              }
            }
            // For H5 only, a URL missing from the allow list can still qualify when the first flag
            // from ForestResourcePolicy.resolveOfflineFlags is true.
            IHybridComponent.HybridType.H5 -> {
              if (containsAnyMatch(AnnieConfigSettingKeys.GECKO_LOADER_WHITE_LIST.value)) {
                return true
              }
              //检查 forest offline 配置
              if (ForestResourcePolicy.resolveOfflineFlags(this).first) {
                return true
              }
            }
          }
          false
        }
      }
    } ?: false
  }

  private fun String.containsAnyMatch(list: List<String>): Boolean {
    // Stops at the first entry contained in the receiver; an empty list gives false.
    list.forEach {
      if (contains(it)) {
        return true
      }
    }
    return false
  }

  /**
   * Any odd value enables it, including negatives: 3 % 2 is 1 and -3 % 2 is -1, both nonzero,
   * while 4 gives 0.
   */
  fun isForestResolutionEnabled(): Boolean {
    //取值为奇数时开启
    return AnnieConfigSettingKeys.RL_FOREST_RESOLUTION.value % 2 != 0
  }

}
