package com.bytedance.ies.bullet.kit.web.download

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads a page's web resources ahead of it into the offline resource folder, one file per url
 * (named by the url's SHA-1); a download still running can be cancelled by its url.
 */
class WebDownloadManager private constructor() {
    private val client = OkHttpClient()
    private val calls = ConcurrentHashMap<String, Call>()

    /** Downloads [url] in the background into [dir]; [onDone] gets the file, or null when it failed or was cancelled. */
    fun download(url: String, dir: File, onDone: (File?) -> Unit) {
        val call = try {
            client.newCall(Request.Builder().url(url).build())
        } catch (e: IllegalArgumentException) {
            onDone(null)
            return
        }
        calls[url] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                calls.remove(url, call)
                onDone(null)
            }

            override fun onResponse(call: Call, response: Response) {
                val file = try {
                    response.use {
                        if (!it.isSuccessful) null
                        else File(dir, fileName(url)).apply { parentFile?.mkdirs(); writeBytes(it.body!!.bytes()) }
                    }
                } catch (e: IOException) {
                    null
                }
                calls.remove(url, call)
                onDone(file)
            }
        })
    }

    fun cancelDownload(url: String) {
        calls.remove(url)?.cancel()
    }

    fun fileName(url: String): String =
        MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private val manager by lazy { WebDownloadManager() }

        fun getInstance(): WebDownloadManager = manager
    }
}
