/*
 * Resolves offline package root locations for Annie. getDefaultRootDir builds a path under the
 * application's files directory. resolveRootDir returns a caller-supplied dir, or, when none is
 * given, one of three fixed strings picked from EnvInfo's access key flags.
 */
package com.bytedance.android.annie.resource

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.config.EnvInfo
import com.bytedance.android.annie.service.url.UrlInfoService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.File

/**
 * Annie 离线包rootDir配置
 */
internal object OfflineDirResolver {

  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null

  @JvmStatic
  fun getDefaultRootDir(): String {
    // Static calls pass null as the instance and true, where the register classes pass this and
    // false.
    val proxy = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 8949)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    val userAgent = Annie.getService(UrlInfoService::class.java).getUserAgent()
    return if (userAgent.isNullOrBlank()) {
      AnnieRuntime.application.filesDir?.absolutePath + File.separator + "offlineX"
    } else {
      AnnieRuntime.application.filesDir?.absolutePath + File.separator + "offlineX"
    }
  }

  @JvmStatic
  fun resolveRootDir(options: RootDirOptions? = null): String {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(options), null, changeQuickRedirect, true, 8951)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    val userDefinedDir = options?.dir
    // A null options or a blank dir, including the empty default of RootDirOptions, falls through
    // to the flag-based choice.
    return if (userDefinedDir.isNullOrBlank()) {
      val flags = EnvInfo.resolveAccessKeyFlags()
      val debug = flags.first
      val boe = flags.second
      // Flags (true, true) give the boe value, while (true, false) gives the debug value.
      when {
        boe -> "68f927652a5370ec9f4ae1dbaf56fd85"
        debug -> "36723dc3e85a23e701d1697d57de07ed"
        else -> "5fb33cde3ebff01c8433ddc22aac0816"
      }
    } else {
      userDefinedDir
    }
  }

}
