/*
 * Renders a schema page into a hidden card, waits for the page to send a start event, then draws
 * the card into a bitmap, writes it to the app cache directory and can also copy it to the
 * gallery. handle turns the params into fields through validateParams, attaches the card to the
 * activity's content view, subscribes to the start event and posts a timeout on the main handler.
 * The call then ends in one of four ways: the event-driven SaveBitmapTask, TimeoutTask, the
 * activity being destroyed, or onTerminate. Each of these runs release, which unsubscribes, clears
 * the handler, detaches the card and destroys it. Fields set by validateParams are read later by
 * buildUri and SaveBitmapTask, so validation must run first.
 */
package com.bytedance.android.annie.bridge.method

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.card.AnnieCard
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.method.abs.AbstractBridgeMethod
import com.bytedance.android.annie.bridge.method.abs.SaveTemplateResultModel
import com.bytedance.android.annie.bridge.method.abs.SnapshotParamModel
import com.bytedance.android.annie.bridge.method.permission.PermissionResultCallback
import com.bytedance.android.annie.card.CardJsonCache
import com.bytedance.android.annie.card.base.AbstractHybridCard
import com.bytedance.android.annie.container.fragment.FragmentRegistry
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.util.AlbumSaveHelper
import com.bytedance.android.annie.util.ImageUtils
import com.bytedance.android.annie.util.ScreenUtils
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.BridgeContext
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.Js2NativeEvent
import com.bytedance.ies.xbridge.event.Js2NativeEventListener
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt

private const val TAG = "Annie_SaveTemplateMethod"
/**
 * Default wait for the start event; it also sets the cap, since a requested timeout is clamped to
 * 0..60000 ms.
 */
private const val TIMEOUT_MILLIS = 10000
/**
 * The loaded page must send this event through EventCenter before any capture happens.
 */
private const val SAVE_TEMPLATE_START = "saveTemplateStart"

class SaveTemplateMethod : AbstractBridgeMethod<SnapshotParamModel, SaveTemplateResultModel> {

    companion object {
        /**
         * validateParams rejects any schema whose host is not in this list, with "Invalid schema
         * host".
         */
        private val allowedHosts = listOf("webcast_lynxview")
        /**
         * A filename with any other suffix is ignored, and a generated png name is used instead.
         */
        private val allowedImageSuffixes = listOf(".png", ".jpg", ".jpeg", ".webp")
    }

    /**
     * Set by either constructor and read only when saving to the gallery, to look up the card's
     * session fragment.
     */
    var hybridComponent: IHybridComponent? = null
        private set
    private var saveToGallery = false
    private var hybridComponentView: AnnieCard? = null
    /**
     * Held weakly so the pending call does not keep the activity alive; release clears it and sets
     * it to null.
     */
    private var contextRef: WeakReference<Context?>? = null
    /**
     * The three flags let subscribe, unsubscribe and release run more than once without
     * registering, removing or detaching twice.
     */
    @Volatile
    private var eventRegistered: Boolean = false
    @Volatile
    private var observerRegistered: Boolean = false
    @Volatile
    private var viewAttached: Boolean = false
    /**
     * The capture is always screen width wide; validateParams replaces scaledHeight so the capture
     * keeps the requested aspect ratio.
     */
    private var screenWidth: Double = ScreenUtils.screenWidth.toDouble()
    private var scaledHeight: Double = ScreenUtils.screenHeight.toDouble()
    /**
     * These defaults are overwritten by whichever optional params validateParams finds.
     */
    private var timeoutMillis: Int = TIMEOUT_MILLIS
    private var quality: Int = 100
    private var fileName: String = ""
    private var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
    private var measureMode: Int = View.MeasureSpec.EXACTLY

    /**
     * Ends the work when the hosting activity is destroyed, so the hidden card and the posted
     * tasks do not outlive it.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            release()
        }
    }

    /**
     * Timeout and capture both run on the main looper, where view measure and draw must happen;
     * release removes both with removeCallbacksAndMessages(null).
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable: Runnable = TimeoutTask()
    private val eventListener = JsEventListener()
    /**
     * Posted by JsEventListener, so the capture runs on the main thread whichever thread delivers
     * the event.
     */
    private val saveRunnable: Runnable = SaveBitmapTask()

    constructor(hybridComponent: IHybridComponent) : super() {
        this.hybridComponent = hybridComponent
    }

    /**
     * If the registry has no IHybridComponent, hybridComponent stays null and a gallery save runs
     * without a fragment.
     */
    constructor(contextProviderFactory: ContextRegistry) : super() {
        val component: IHybridComponent? = contextProviderFactory.getInstance<IHybridComponent>(IHybridComponent::class.java)
        if (component != null) {
            hybridComponent = component
        }
    }

    /**
     * Runs in two stages. Validation errors report InvalidParam and touch no UI. Any later error
     * reports Failed and calls release to undo what was already set up.
     */
    override fun handle(params: SnapshotParamModel, bridgeContext: BridgeContext) {
        try {
            validateParams(params)
            AnnieLogger.logInfo(TAG, "Parameters check done")
        } catch (throwable: Throwable) {
            AnnieLogger.logError(TAG, "Parameters invalid")
            finishWithResult(SaveTemplateResultModel().also {
                it.msg = throwable.message
                it.code = SaveTemplateResultModel.Code.InvalidParam
            })
            return
        }

        try {
            // The cast to Activity below throws for a non-Activity context; the outer catch turns
            // that into Failed.
            val context: Context = bridgeContext.context
            contextRef = WeakReference<Context?>(context)
            if (context is FragmentActivity) {
                context.lifecycle.addObserver(lifecycleObserver)
                observerRegistered = true
            }
            // Called only after validateParams, so the schema is known to be non-blank.
            val newUri: Uri = buildUri(params)
            val card: AnnieCard? = Annie.createBizContext(
                context = context,
                uri = newUri,
                bizKey = bridgeContext.bizKey
            ).build()
            if (card != null) {
                // 不展示
                card.alpha = 0f
                card.isClickable = false
                card.isFocusable = false
                card.translationY = ScreenUtils.screenHeight.toFloat()

                // 挂载 View
                hybridComponentView = card
                (context as Activity).window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content).addView(card)
                viewAttached = true

                // 调用 HybridComponent 默认 load 逻辑
                card.load()
                subscribeEvent()

                // The timer starts only after load. If the page never sends the start event,
                // TimeoutTask reports Timeout; a timeout of 0 fires on the next loop.
                handler.postDelayed(timeoutRunnable, timeoutMillis.toLong())
            }
            hybridComponentView = card
            if (card == null) {
                AnnieLogger.logError(TAG, "Invoke Annie.getHybridCreate failed")
                finishWithFailure(
                    errorDesc = "Invoke Annie.getHybridCreate failed",
                    code = SaveTemplateResultModel.Code.Failed
                )
                release()
            }
        } catch (throwable: Throwable) {
            AnnieLogger.logError(TAG, "Invoke receive fail")
            finishWithFailure(
                errorDesc = throwable.message,
                code = SaveTemplateResultModel.Code.Failed
            )
            release()
        }
    }

    /**
     * A null code falls back to Failed.
     */
    private fun finishWithFailure(errorDesc: String?, code: SaveTemplateResultModel.Code?) {
        val result: SaveTemplateResultModel = SaveTemplateResultModel().also {
            it.code = code ?: SaveTemplateResultModel.Code.Failed
            it.msg = errorDesc
        }
        finishWithResult(result)
        AnnieLogger.logError(
            TAG,
            "SaveTemplateFailCallback: $errorDesc"
        )
    }

    /**
     * Each rule throws IllegalStateException, and handle returns its message as msg.
     */
    private fun validateParams(params: SnapshotParamModel) {
        val schema = params.schema
        if (schema.isNullOrBlank()) {
            throw IllegalStateException("Invalid schema")
        }

        val targetWidth: Int? = params.width
        if (targetWidth == null || targetWidth <= 0) {
            throw IllegalStateException("Invalid width")
        }
        val targetHeight: Int? = params.height
        if (targetHeight == null || targetHeight <= 0) {
            throw IllegalStateException("Invalid height")
        }

        val parsedUri = Uri.parse(schema)
        // A schema with no host fails this cast; handle's catch reports that as InvalidParam too.
        val host = parsedUri.host as String
        if (!allowedHosts.contains(host)) {
            throw IllegalStateException("Invalid schema host")
        }

        // 计算截图高度
        scaledHeight = screenWidth * (targetHeight.toDouble() / targetWidth)

        // 检查可选参数
        params.timeout?.let { timeoutMillis = it.coerceAtLeast(0).coerceAtMost(TIMEOUT_MILLIS * 6) }
        params.quality?.let { quality = it.coerceAtLeast(0).coerceAtMost(100) }
        params.filename?.let {
            // lastDot > 0 skips names with no dot or a leading dot. "card.JPG" gives ".jpg" and
            // JPEG, while "card.gif" is ignored.
            val lastDot = it.lastIndexOf('.')
            if (lastDot > 0) {
                // 检查图片格式
                val suffix = params.filename?.substring(lastDot)?.lowercase(Locale.getDefault())
                if (allowedImageSuffixes.contains(suffix)) {
                    fileName = params.filename!!
                    // 根据后缀选择 CompressFormat
                    when (suffix) {
                        ".jpg", ".jpeg" -> compressFormat = Bitmap.CompressFormat.JPEG
                        ".png" -> compressFormat = Bitmap.CompressFormat.PNG
                        ".webp" -> compressFormat = Bitmap.CompressFormat.WEBP
                        else -> {}
                    }
                }
            }
        }

        // 填充默认文件名
        if (fileName.isEmpty()) {
            // ranNum is 0..10 after rounding, so names look like save_template_<millis>x7.png.
            val ranNum = (Math.random() * 10).roundToInt()
            fileName = "save_template_${System.currentTimeMillis()}x$ranNum.png"
            compressFormat = Bitmap.CompressFormat.PNG
        }

        // 是否保存到系统相册
        saveToGallery = params.saveToAlbum ?: false

        // 解析 measureMode
        params.measureSpec?.let {
            when (it.uppercase(Locale.getDefault())) {
                // android.view.View.MeasureSpec
                "EXACTLY" -> measureMode = View.MeasureSpec.EXACTLY
                "AT_MOST" -> measureMode = View.MeasureSpec.AT_MOST
                "UNSPECIFIED" -> measureMode = View.MeasureSpec.UNSPECIFIED
            }
        }
    }

    /**
     * initialProps are not put in the URL itself. They are stored in CardJsonCache under a random
     * UUID, and only that key is appended as __initialProps_data_key.
     */
    private fun buildUri(param: SnapshotParamModel): Uri {
        val baseUri = Uri.parse(param.schema)
        param.initialProps?.let { props ->
            val initialPropsKey = UUID.randomUUID().toString()
            CardJsonCache.put(initialPropsKey, props)
            val uri = baseUri.buildUpon().apply {
                appendQueryParameter("__initialProps_data_key", initialPropsKey)
            }.build()
            AnnieLogger.logInfo(TAG, "BuildUri: $uri")
            return uri
        }
        AnnieLogger.logInfo(TAG, "BuildUri: $baseUri")
        return baseUri
    }

    /**
     * Guarded by the flag, so calling it when nothing is registered does nothing.
     */
    private fun unsubscribeEvent() {
        if (eventRegistered) {
            EventCenter.unregister(SAVE_TEMPLATE_START, eventListener)
            eventRegistered = false
        }
    }

    private fun subscribeEvent() {
        if (!eventRegistered) {
            EventCenter.register(SAVE_TEMPLATE_START, eventListener)
            eventRegistered = true
        }
    }

    /**
     * Teardown of the bridge also ends any pending capture or timeout.
     */
    override fun onTerminate() {
        release()
    }

    /**
     * The order matters. Unsubscribing first stops new saves from being posted, then clearing the
     * handler drops a pending timeout or save. The observer and view are detached while the
     * context is still reachable, and last the card is released and destroyed. Later calls find
     * the flags reset and the references null, so they do little.
     */
    private fun release() {
        AnnieLogger.logInfo(TAG, "release resources begin")
        unsubscribeEvent()
        handler.removeCallbacksAndMessages(null)
        contextRef?.get()?.let {
            if (it is FragmentActivity && observerRegistered) {
                it.lifecycle.removeObserver(lifecycleObserver)
                observerRegistered = false
            }
            if (it is Activity && hybridComponentView != null && viewAttached) {
                it.window.decorView.rootView
                    .findViewById<ViewGroup>(android.R.id.content).removeView(hybridComponentView)
                viewAttached = false
            }
            contextRef?.clear()
        }
        contextRef = null
        hybridComponentView?.let {
            it.release()
            it.destroy()
        }
        hybridComponentView = null
        AnnieLogger.logInfo(TAG, "release resources done")
    }

    /**
     * Each start event posts one save; the first save's release unsubscribes the listener.
     */
    inner class JsEventListener : Js2NativeEventListener {

        override fun onEvent(event: Js2NativeEvent) {
            handler.post(saveRunnable)
        }
    }

    /**
     * Reports Timeout and tears everything down, including the handler, which also drops a save
     * that was queued but has not yet run.
     */
    inner class TimeoutTask : Runnable {
        override fun run() {
            val result: SaveTemplateResultModel = SaveTemplateResultModel().apply {
                code = SaveTemplateResultModel.Code.Timeout
                msg = "timeout"
            }
            finishWithResult(result)
            release()
        }
    }

    /**
     * Steps are capture, write to cache, then an optional gallery copy. Every early return still
     * goes through finally, so release always runs once the save starts.
     */
    inner class SaveBitmapTask : Runnable {
        override fun run() {
            try {
                AnnieLogger.logInfo(TAG, "saveTemplate create bitmap begin")
                val hybridView = hybridComponentView?.hybridView ?: run {
                    finishWithFailure("can't get hybridView", SaveTemplateResultModel.Code.Failed)
                    return
                }
                // The capture size is screen width by scaledHeight, truncated to ints.
                val targetBitmap = captureBitmap(hybridView, screenWidth.toInt(), scaledHeight.toInt()) ?: run {
                    finishWithFailure("createBitmap fail", SaveTemplateResultModel.Code.Failed)
                    return
                }

                val context = contextRef?.get() ?: run {
                    finishWithFailure("can't get context in ref", SaveTemplateResultModel.Code.Failed)
                    return
                }
                AnnieLogger.logInfo(TAG, "saveTemplate create bitmap done")
                // 计算文件名
                val cacheDir: String? = resolveCacheDir(context)?.absolutePath
                if (cacheDir.isNullOrBlank()) {
                    finishWithFailure("can't get cache dir", SaveTemplateResultModel.Code.Failed)
                    return
                }
                // relativeFilePath strips the "cacheDir/" prefix from this path, which leaves just
                // fileName.
                val filePath = "$cacheDir/$fileName"

                // 保存到 cache 目录
                ImageUtils.saveBitmap(
                    targetBitmap,
                    File(filePath),
                    quality,
                    compressFormat
                ).takeIf { it } ?: run {
                    finishWithFailure("save image to cache dir fail", SaveTemplateResultModel.Code.Failed)
                    return
                }

                AnnieLogger.logInfo(TAG, "saveTemplate file done")
                // 如果需要保存到相册
                if (saveToGallery) {
                    // The card's session key finds the HybridFragment handed to AlbumSaveHelper.
                    // It is null when the component is not an AbstractHybridCard.
                    val bridgeContext = (hybridComponent as? AbstractHybridCard)?.getAnnieContext()
                    val fragmentWeakReference: HybridFragment? =
                        bridgeContext?.let { FragmentRegistry.getFragmentReference(it.sessionKey)?.get() }
                    val uriPair = AlbumSaveHelper.saveFile(
                        context,
                        filePath,
                        true,
                        fragmentWeakReference,
                        PermissionCallback(
                            context = context,
                            filePath = filePath,
                            cacheDir = cacheDir
                        )
                    )
                    // The outcome is chosen in order. A uri means success. No uri with permission
                    // already granted means failure. No uri with resultCode -1 (notRequested)
                    // waits for PermissionCallback. Anything else reports NO_PERMISSION.
                    val saveUri = uriPair?.first
                    val resultCode = uriPair?.second
                    val saveSuccess = saveUri != null
                    val notRequested = saveUri == null && resultCode == -1
                    val permissionGranted: Boolean = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                    if (saveSuccess) {
                        finishWithResult(SaveTemplateResultModel().also {
                            it.code = SaveTemplateResultModel.Code.Success
                            it.msg = "Success"
                            it.data = SaveTemplateResultModel.TemplateData2().also { data ->
                                data.filePath = filePath
                                data.relativeFilePath = filePath.replace("$cacheDir/", "")
                            }
                        })
                        return
                    } else if (permissionGranted) {
                        // 如果已经有权限了还保存失败，可以判定为失败
                        finishWithFailure("save image to gallery fail", SaveTemplateResultModel.Code.Failed)
                        return
                    } else if (notRequested) {
                        // 等待权限回调
                        return
                    } else {
                        // 没有权限，失败
                        finishWithFailure(
                            errorDesc = "save image to gallery fail for no permission",
                            code = SaveTemplateResultModel.Code.NO_PERMISSION
                        )
                        return
                    }
                }

                // 不需要保存到相册，直接返回结果
                finishWithResult(SaveTemplateResultModel().also {
                    it.code = SaveTemplateResultModel.Code.Success
                    it.msg = "Success"
                    it.data = SaveTemplateResultModel.TemplateData2().also {data ->
                        data.filePath = filePath
                        data.relativeFilePath = filePath.replace("$cacheDir/", "")
                    }
                })
            } catch (e: Exception) {
                finishWithFailure("Exception when save bit map : $e", SaveTemplateResultModel.Code.Failed)
            } finally {
                // This runs even in the notRequested case; PermissionCallback keeps its own
                // context and paths, so it does not depend on the fields release clears.
                release()
            }
        }

        // 截图前需要先重新 measure
        private fun captureBitmap(view: View, width: Int, height: Int): Bitmap? {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, measureMode),
                View.MeasureSpec.makeMeasureSpec(height, measureMode)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            AnnieLogger.logInfo(TAG, "createBitmap measured, width: ${view.measuredWidth}, height: ${view.measuredHeight}.")
            val result = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888
            )
            view.draw(Canvas(result))
            return result
        }

        /**
         * Prefers the external cache directory and falls back to internal cache when it is null.
         */
        private fun resolveCacheDir(context: Context): File? {
            return context.externalCacheDir ?: context.cacheDir
        }

        /**
         * Re-checks permission with checkSelfPermission instead of reading grantResults. Once
         * permission is granted, it retries saveFile with no fragment and no callback, so no
         * second permission request can start.
         */
        inner class PermissionCallback(
            private val context: Context,
            private val filePath: String,
            private val cacheDir: String
        ) : PermissionResultCallback {
            override fun onRequestPermissionsResult(
                requestCode: Int,
                permissions: Array<String>,
                grantResults: IntArray
            ) {
                val permissionGranted: Boolean = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                if (permissionGranted.not()) {
                    // 权限被拒
                    finishWithFailure(
                        "save image to gallery fail for permission rejected",
                        SaveTemplateResultModel.Code.NO_PERMISSION
                    )
                    return
                }

                AlbumSaveHelper.saveFile(context, filePath, true, null, null)
                    ?.first
                    ?.takeIf { it != null }
                    ?.also {
                        // 已经有权限，保存成功
                        finishWithResult(SaveTemplateResultModel().also {
                            it.code = SaveTemplateResultModel.Code.Success
                            it.msg = "Success"
                            it.data = SaveTemplateResultModel.TemplateData2().also {data ->
                                data.filePath = filePath
                                data.relativeFilePath = filePath.replace("$cacheDir/", "")
                            }
                        })
                    }
                    ?: run {
                        // 其他失败
                        finishWithFailure("save image to gallery fail", SaveTemplateResultModel.Code.Failed)
                    }
            }
        }
    }
}
