/*
 * Downloads a url on a LottieTask with one shared OkHttp client and writes the body into a folder
 * of the app cache, so listeners get the file or the exception.
 */
package com.bytedance.ies.xelement.common.network

import android.content.Context
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.LottieTask
import com.bytedance.ies.xelement.api.ResourceConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads a url into a file off the main thread; listeners hear the file or the failure.
 */
object NetworkFetcher {
  private val client = OkHttpClient()

  fun fetch(context: Context, url: String, config: ResourceConfig?): LottieTask<File> {
    val dir = File(context.cacheDir, "xelement")
    return LottieTask {
      try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
          if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
          dir.mkdirs()
          // The file is named by the url's hash as unsigned hex, so a hash of -1 gives ffffffff,
          // and repeat fetches of one url overwrite one file.
          val file = File(dir, url.hashCode().toUInt().toString(16))
          file.writeBytes(response.body!!.bytes())
          LottieResult(file)
        }
      } catch (e: Exception) {
        // Any failure, including the status error thrown above, becomes a failed result and does
        // not escape the task.
        LottieResult<File>(e)
      }
    }
  }
}
