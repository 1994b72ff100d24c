/*
 * Exposes lazily computed app facts: the context and the installed version name, read through
 * AuroraAppContext on first access, a fixed version string padded into digits, and a user agent
 * that embeds the package name and the version name twice.
 */
package com.quatetix.xiaohe.app_doctor.appinfo

import android.content.Context
import com.quatetix.business_base.applog.AuroraAppContext

object AppInfo2 {
  val context: Context by lazy { AuroraAppContext.instance().context }

  val appVersionName: String by lazy {
    val ctx = AuroraAppContext.instance().context
    ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
  }

  val paddedVersion: String by lazy {
    // Traced: the parts 5, 0, 9 and 80 become 5, 00, 9 and 80, giving 500980.
    padVersion("5.0.9.80")
  }

  val userAgent: String by lazy {
    "xiaohe-doctor ${context.packageName} android android $appVersionName $appVersionName phone mobile "
  }

  // Pads the four dot-separated parts with leading zeros to the widths 1, 2, 1, 2 and concatenates them.
  private fun padVersion(version: String?): String {
    if (version == null) return ""
    val sb = StringBuilder()
    val paddings = arrayOf("0", "00", "0", "00")
    // Missing parts stay 0, so 5.1 gives 501000.
    val input = arrayOf("0", "0", "0", "0")
    version.split('.').forEachIndexed { i, s ->
      input[i] = s
    }
    input.forEachIndexed { i, s ->
      paddings[i].let { padding ->
        sb.append(
          padding.replaceRange(
            padding.length - s.length,
            padding.length - s.length + s.length,
            s
          )
        )
      }
    }
    return sb.toString()
  }
}
