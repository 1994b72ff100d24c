/*
 * Forwards non-empty report strings to the metasec library once the host aid is set, checking just
 * once whether that library is on the classpath.
 */
package com.android.ttcjpaysdk.base.serverevent.metasec

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.bytedance.mobsec.metasec.ml.c
import com.bytedance.mobsec.metasec.ml.d

object MetasecReporter {
  private var metasecDetector: c? = null
  @Volatile
  private var initState = -1

  @JvmStatic
  fun report(reportData: String?) {
    try {
      // initState -1 means not yet checked, 1 present and 0 absent; once it is 0, every later call
      // returns at once.
      if (reportData.isNullOrEmpty() || initState == 0) {
        return
      }
      if (CJPayHostInfo.aid.isNullOrEmpty()) {
        return
      }
      if (initState == -1) {
        initState = isMetasecAvailable()
        if (initState == 0) {
          return
        }
      }
      if (metasecDetector == null) {
        metasecDetector = d.a(CJPayHostInfo.aid)
      }
      metasecDetector?.a(reportData)
    } catch (e: Throwable) {
    }
  }

  // 1 表示 metasec 可用，0 表示不可用
  private fun isMetasecAvailable(): Int {
    return try {
      Class.forName("com.bytedance.mobsec.metasec.ml.d")
      1
    } catch (e: Exception) {
      0
    }
  }
}
