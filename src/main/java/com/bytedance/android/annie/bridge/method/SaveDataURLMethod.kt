/*
 * Saves a base64 data URL as an image file in the app's cache directory and can also copy it into
 * the device album. invoke checks the request on the calling thread, and saveImage then builds and
 * checks the target path. A pooled thread decodes the bitmap, writes it in a format chosen from
 * the extension and, when saveToAlbum is set, hands the file to AlbumSaveHelper. Every reply from
 * the pooled thread is posted to the main handler before finishWithResult is called.
 */
package com.bytedance.android.annie.bridge.method

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.bytedance.android.annie.bridge.method.permission.PermissionResultCallback
import com.bytedance.android.annie.card.base.AbstractHybridCard
import com.bytedance.android.annie.container.fragment.FragmentRegistry
import com.bytedance.android.annie.util.FileUtils
import com.bytedance.android.annie.util.ImageUtils
import com.bytedance.android.annie.util.AlbumSaveHelper
import com.bytedance.android.annie.util.ThreadUtils
import com.bytedance.common.utility.concurrent.ThreadPool
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.google.gson.annotations.SerializedName
import java.io.File

class SaveDataURLMethod : StatefulBridgeMethod<SaveDataURLMethod.SaveDataURLReqModel, SaveDataURLMethod.SaveDataURLResModel> {
    /**
     * Read only on the album path, where it is cast to AbstractHybridCard to find a fragment
     * through FragmentRegistry; when it is null, no fragment is passed.
     */
    var hybridComponent: IHybridComponent? = null
        private set

    constructor(hybridComponent: IHybridComponent) {
        this.hybridComponent = hybridComponent
    }

    /**
     * Takes the component from the registry when one is registered; otherwise hybridComponent
     * stays null.
     */
    constructor(contextProviderFactory: ContextRegistry) {
        val weakHybridComponent =
            contextProviderFactory.getInstance(IHybridComponent::class.java)
        weakHybridComponent?.run {
            hybridComponent = weakHybridComponent
        }
    }

    /**
     * Filled by Gson from the bridge call. Any non-null saveToAlbum turns on the album copy, and
     * only the exact value "image" sets the image flag passed to AlbumSaveHelper.
     */
    class SaveDataURLReqModel {
        @SerializedName("filename")
        val filename: String? = null

        @SerializedName("dataURL")
        val dataURL: String? = null

        @SerializedName("extension")
        val extension: String? = null

        @SerializedName("saveToAlbum")
        val saveToAlbum: String? = null
    }

    class SaveDataURLResModel : BaseResultModel {

        @SerializedName("code")
        var code: Code? = null

        @SerializedName("msg")
        var msg: String? = null

        @SerializedName("filePath")
        var filePath: String? = null

        /**
         * Failed__3 (-3) marks bad input and Failed (0) marks a runtime failure.
         * FailedPermissionRejected (-6) is used when the storage permission is missing or refused.
         */
        enum class Code(val value: Int) : ResultCode {
            Success(1),
            Failed(0),
            Failed__3(-3),
            FailedPermissionRejected(-6);

            override val code: Int get() {
                return value
            }
        }
    }

    override fun invoke(reqModel: SaveDataURLReqModel, registry: CallContext) {
        // The checks run in the order dataURL, filename, extension. Only the first missing or
        // blank field is reported, and the call ends there.
        if (reqModel.dataURL.isNullOrBlank()) {
            val result = SaveDataURLResModel()
            result.code = SaveDataURLResModel.Code.Failed__3
            result.msg = "dataURL must be provided"
            finishWithResult(result)
            return
        } else if (reqModel.filename.isNullOrBlank()) {
            val result = SaveDataURLResModel()
            result.code = SaveDataURLResModel.Code.Failed__3
            result.msg = "filename must be provided "
            finishWithResult(result)
            return
        } else if (reqModel.extension.isNullOrBlank()) {
            val result = SaveDataURLResModel()
            result.code = SaveDataURLResModel.Code.Failed__3
            result.msg = "extension must be provided"
            finishWithResult(result)
            return
        }

        val context = registry.context
        saveImage(context, reqModel)
    }

    private fun saveImage(context: Context, reqModel: SaveDataURLReqModel) {
        val cacheFile = getSaveDir(context)
        val cacheDirPath = cacheFile?.absolutePath
        if (cacheDirPath.isNullOrBlank()) {
            val result = SaveDataURLResModel()
            result.code = SaveDataURLResModel.Code.Failed
            result.msg = "cacheDir is null"
            finishWithResult(result)
            return
        } else {
            // For example, cache "/c", filename "pic" and extension "png" give "/c/pic.png".
            // Neither part is cleaned, so a filename such as "../x" is only caught by the next
            // check.
            val filePath = "$cacheDirPath/${reqModel.filename}.${reqModel.extension}"
            // Canonical paths resolve "..", so "/c/../x.png" becomes "/x.png", falls outside "/c"
            // and is rejected with -3.
            if (!isInsideDir(cacheFile, File(filePath))) {
                val result = SaveDataURLResModel()
                result.code = SaveDataURLResModel.Code.Failed__3
                result.msg = "invalid filename or extension"
                finishWithResult(result)
                return
            }
            // An existing file is never overwritten; the request fails before any decoding starts.
            if (File(filePath).exists()) {
                val result = SaveDataURLResModel()
                result.code = SaveDataURLResModel.Code.Failed
                result.msg = "file path already exist"
                finishWithResult(result)
                return
            }
            // From here on the work runs off the calling thread, so every branch posts its result
            // back through the main handler.
            ThreadPool.getInstance().execute(Runnable threadPool@{
                // invoke has already rejected a null or blank dataURL, so the assertion holds on
                // this path.
                val bitmap = ImageUtils.decodeBase64Bitmap(reqModel.dataURL!!)
                if (bitmap == null) {
                    ThreadUtils.getMainHandler().post(Runnable {
                        val result = SaveDataURLResModel()
                        result.code = SaveDataURLResModel.Code.Failed
                        result.msg = "base64 string transform to bitmap failure"
                        postResult(this, result)
                    })
                    return@threadPool
                }

                // The match uses contains and ignores case: "PNG" and "xpng" both give PNG, "webp"
                // gives WEBP, and anything else, such as "jpg", gives JPEG. An extension
                // containing both "png" and "webp" gets PNG because that check comes first.
                val saveResult = if (!reqModel.extension.isNullOrBlank()) {
                    when {
                        reqModel.extension!!.contains("png", ignoreCase = true) -> {
                            ImageUtils.saveBitmap(bitmap, File(filePath), 100, Bitmap.CompressFormat.PNG)
                        }
                        reqModel.extension!!.contains("webp", ignoreCase = true) -> {
                            ImageUtils.saveBitmap(bitmap, File(filePath), 100, Bitmap.CompressFormat.WEBP)
                        }
                        else -> {
                            ImageUtils.saveBitmap(bitmap, File(filePath), 100, Bitmap.CompressFormat.JPEG)
                        }
                    }
                } else {
                    ImageUtils.saveBitmap(bitmap, File(filePath), 100, Bitmap.CompressFormat.JPEG)
                }
                if (saveResult) {
                    if (reqModel.saveToAlbum != null) {
                        // This resolves to null unless the component is an AbstractHybridCard with
                        // an annie context and a fragment registered under its session key.
                        val fragment = (hybridComponent as? AbstractHybridCard)?.getAnnieContext()?.let {
                            FragmentRegistry.getFragmentReference(it.sessionKey)
                        }?.get()
                        // The callback re-checks WRITE_EXTERNAL_STORAGE once a permission result
                        // arrives. If granted, it retries the save with no fragment and no
                        // callback; otherwise it deletes the cached file.
                        val uriPair = AlbumSaveHelper.saveFile(context, filePath, reqModel.saveToAlbum!! == "image", fragment, object : PermissionResultCallback {
                            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                                if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                                    val path = AlbumSaveHelper.saveFile(context, filePath, reqModel.saveToAlbum!! == "image", null, null)
                                    val uri = path?.first
                                    ThreadUtils.getMainHandler().post {
                                        val result = SaveDataURLResModel()
                                        result.code = if (uri != null) SaveDataURLResModel.Code.Success else SaveDataURLResModel.Code.Failed
                                        result.msg = if (uri != null) "Success" else "Save to gallery failed"
                                        result.filePath = uri?.toString()
                                        // Inside the object expression, plain this would be the
                                        // callback, so the method instance is named explicitly.
                                        postResult(this@SaveDataURLMethod, result)
                                    }
                                } else {
                                    // runCatching swallows any failure to delete, so the rejection
                                    // reply is still posted.
                                    runCatching { FileUtils.deleteFile(filePath) }
                                    ThreadUtils.getMainHandler().post {
                                        val result = SaveDataURLResModel()
                                        result.code = SaveDataURLResModel.Code.FailedPermissionRejected
                                        result.msg = "Save to gallery failed for permission rejected"
                                        result.filePath = null
                                        postResult(this@SaveDataURLMethod, result)
                                    }
                                }
                            }

                        })

                        // The pair's first element is the saved uri and the second is a status. A
                        // null uri with status -1 is treated as a cancel.
                        val uri = uriPair?.first
                        val status = uriPair?.second
                        val isSuccess = uri != null
                        val isCancel = uri == null && status != null && status == -1
                        val havePermission = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED

                        val result = SaveDataURLResModel()
                        // Cases: a non-null uri gives Success. A null uri with permission held
                        // gives Failed. A null uri without permission and a status other than -1
                        // gives -6.
                        if (isSuccess) {
                            result.code = SaveDataURLResModel.Code.Success
                            result.msg = "Success"
                            result.filePath = uri.toString()
                        } else if (havePermission) {
                            result.code = SaveDataURLResModel.Code.Failed
                            result.msg = "Save to gallery failed"
                            result.filePath = null
                        } else if (!isCancel) {
                            result.code = SaveDataURLResModel.Code.FailedPermissionRejected
                            result.msg = "Save to gallery failed for no permission"
                            result.filePath = null
                        }

                        // On a cancel (null uri, status -1) nothing is posted here, and the reply
                        // comes only from the permission callback if it runs. That holds even when
                        // havePermission already set Failed on this result.
                        if (isSuccess || !isCancel) {
                            ThreadUtils.getMainHandler().post {
                                postResult(this, result)
                            }
                        }
                    } else {
                        // Without an album copy, the reply carries the absolute cache path instead
                        // of a uri.
                        ThreadUtils.getMainHandler().post {
                            val result = SaveDataURLResModel()
                            result.code = SaveDataURLResModel.Code.Success
                            result.msg = "Success"
                            result.filePath = filePath
                            postResult(this, result)
                        }
                    }
                } else {
                    // Reached when saveBitmap returns false; any partial file left at filePath is
                    // not removed here.
                    ThreadUtils.getMainHandler().post {
                        val result = SaveDataURLResModel()
                        result.code = SaveDataURLResModel.Code.Failed
                        result.msg = "save image failure"
                        postResult(this, result)
                    }
                }
            })
        }
    }

    // Prefers the external cache directory and falls back to the internal one.
    private fun getSaveDir(context: Context) =
        context.externalCacheDir ?: context.cacheDir

    /**
     * Appending the separator stops a sibling such as "/c2/x" from matching base "/c", and also
     * stops the directory itself from counting as inside. Any exception from canonicalization
     * yields false.
     */
    private fun isInsideDir(dir: File, file: File): Boolean = runCatching {
        val basePath = dir.canonicalFile.path
        file.canonicalFile.path.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }.getOrDefault(false)

    /**
     * Nothing is cancelled here, so queued pool work can still post a result afterwards.
     */
    override fun onTerminate() {}

    companion object {
        /**
         * This routes every asynchronous reply through the given instance's finishWithResult.
         */
        private fun postResult(method: SaveDataURLMethod, model: SaveDataURLResModel) {
            method.finishWithResult(model)
        }

    }

}
