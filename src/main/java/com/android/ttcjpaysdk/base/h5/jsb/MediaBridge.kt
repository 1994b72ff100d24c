/*
 * chooseMedia and onActivityResult share one pending callback, so the screen must pass its
 * activity results on, as CJPayH5Activity does. uploadMedia accepts only files inside the cache
 * folder that onActivityResult writes to. Upload answers arrive on an OkHttp thread and are posted
 * to the main thread before the page is answered.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.CaptureHandler
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * ttcjpay.chooseMedia and ttcjpay.uploadMedia: a picture from the camera or the album is saved in
 * the app's cache and its path answers the page; an upload sends that file (compressed under the
 * page's limit) with the page's fields and headers and answers with the server's reply.
 */
object MediaBridge {
    /**
     * Any result with this code is claimed, so no other request code of the screen may use it.
     */
    const val REQUEST_CODE_CHOOSE_MEDIA = 0x4A53

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds one request only: a second chooseMedia replaces the first, and the first is then never
     * answered.
     */
    private var pending: CaptureHandler? = null

    fun chooseMedia(callback: CaptureHandler, cameraType: String?, sourceType: String?, compressSize: Int) {
        val activity = callback.activity
        if (activity == null) {
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "no page"))
            return
        }
        // Only "camera" opens the camera; any other value, null included, opens the picture
        // picker.
        val intent = if (sourceType == "camera") {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        } else {
            Intent(Intent.ACTION_PICK).setType("image/*")
        }
        pending = callback
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_MEDIA)
    }

    /** The screen hands on its activity result; true when it was the picture the page asked for. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_CODE_CHOOSE_MEDIA) {
            return false
        }
        // A result with this code but nothing pending is still consumed, so it never reaches the
        // screen's default handling.
        val callback = pending ?: return true
        pending = null
        // A cancelled or empty result answers the page with the "cancelled" error.
        val bitmap: Bitmap? = if (resultCode != Activity.RESULT_OK || data == null) {
            null
        } else if (data.data != null) {
            // A content uri is decoded from its stream; a null stream gives no bitmap.
            activity.contentResolver.openInputStream(data.data!!)?.use { BitmapFactory.decodeStream(it) }
        } else {
            // A camera capture without an output file returns only a small bitmap in the "data"
            // extra.
            @Suppress("DEPRECATION")
            data.extras?.get("data") as? Bitmap
        }
        if (bitmap == null) {
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "cancelled"))
            return true
        }
        // The file lands under cacheDir/cj_pay_media, the only folder uploadMedia accepts.
        val path = ImageCompressor.saveBitmapToFile(activity.cacheDir.absolutePath + "/cj_pay_media", bitmap)
        callback.callback(BridgeResult.createSuccessResult(JSONObject().put("file_path", path)))
        return true
    }

    fun uploadMedia(
        callback: CaptureHandler,
        filePath: String?,
        header: String?,
        params: String?,
        publicKey: String?,
        compressLimit: Int,
        url: String?
    ) {
        val mediaDir = callback.activity?.let { File(it.cacheDir, "cj_pay_media").canonicalPath }
        // Canonical paths resolve ".." and links, and the added separator keeps a sibling folder
        // from matching. For example, cj_pay_media/../x and cj_pay_media2/x are both refused.
        val file = filePath?.let { File(it) }?.takeIf { mediaDir != null && it.canonicalPath.startsWith(mediaDir + File.separator) }
        val bitmap = file?.takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.absolutePath) }
        // No screen, a path outside the folder, a file that does not decode, or an empty url all
        // give the parameter error.
        if (bitmap == null || url.isNullOrEmpty()) {
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_PARAMS_ERROR, "no file or url"))
            return
        }
        // A limit of zero or less means no limit.
        val bytes = ImageCompressor.compressBitmap(bitmap, if (compressLimit > 0) compressLimit else Int.MAX_VALUE)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each key of the params JSON becomes a form field; malformed params add none.
        jsonOrEmpty(params).let { fields -> fields.keys().forEach { body.addFormDataPart(it, fields.optString(it)) } }
        body.addFormDataPart("file", file.name, bytes.toRequestBody("image/jpeg".toMediaType()))
        // OkHttp's url() throws IllegalArgumentException for a url it cannot parse.
        val request = try {
            Request.Builder().url(url).post(body.build())
        } catch (e: IllegalArgumentException) {
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_PARAMS_ERROR, "bad url"))
            return
        }
        jsonOrEmpty(header).let { fields -> fields.keys().forEach { request.header(it, fields.optString(it)) } }
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, e.toString())) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The response is closed after its body is read. A body that is empty or not JSON
                // becomes {}, so a 500 answered with HTML yields {"http_code":500}.
                val text = response.use { it.body?.string() }
                val reply = jsonOrEmpty(text).put("http_code", response.code)
                mainHandler.post { callback.callback(BridgeResult.createSuccessResult(reply)) }
            }
        })
    }

    private fun jsonOrEmpty(text: String?): JSONObject = try {
        JSONObject(text ?: "{}")
    } catch (e: Exception) {
        JSONObject()
    }
}
