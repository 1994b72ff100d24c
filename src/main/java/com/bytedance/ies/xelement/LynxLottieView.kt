/*
 * Shows a Lottie animation as a LynxUI element and exposes its playback, looping, frame range,
 * scaling and source as annotated setters, plus annotated methods that take a ReadableMap and a
 * Callback to control or query the view. A source is loaded through resourceLoader when that is
 * non-null; otherwise it is loaded by URL scheme (http/https via NetworkFetcher, file, asset).
 * With src-format, a JSON template is loaded, and its format specifiers are filled with the
 * src-polyfill values once both the template and the values are present, whichever arrives first.
 * Animator listeners turn lifecycle changes into named events, emitted only when setEvents
 * registered that name. As the image asset delegate, the class decodes images named in the JSON
 * relative to srcUrl, which setImageBaseUrl sets after each source reset.
 */
package com.bytedance.ies.xelement

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.bytedance.ies.xelement.api.ResourceConfig
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceLoader
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ies.xelement.common.network.NetworkFetcher
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.base.LLog
import com.zenlafen.tasm.behavior.n
import com.zenlafen.tasm.behavior.q
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.image.a_2
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.net.URLDecoder
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * The mView casts assume the view came from createAnimationView, which returns a
 * LynxLottieAnimationView. The fields below are shared between prop setters, the animator
 * callbacks and fetchBitmap.
 */
class LynxLottieView(context: Context) : LynxUI<LottieAnimationView>(context), com.airbnb.lottie.ImageAssetDelegate {
    /**
     * Values parsed from src-polyfill, in order; applyPlaceholderJson passes them as String.format
     * arguments.
     */
    private val placeholders: MutableList<String> = ArrayList()
    /**
     * When non-null, setSrc loads through it first and calls loadSrc only if the failure callback
     * reports needSync.
     */
    private var resourceLoader: XResourceLoader<XResourceLoadInfo>? = null
    private var resourceConfig: ResourceConfig? = null
    /**
     * Read by onAnimationEnd: true parks the view on maxFrame, false on minFrame.
     */
    private var keepLastFrame = false
    /**
     * Read by setJson and onPropsUpdated to decide whether to start playback on their own.
     */
    private var autoPlay = false
    /**
     * Set by playstatus "pause" and cleared by "play" and setJson; while true, neither
     * onPropsUpdated nor setJson starts playback.
     */
    private var paused = false
    /**
     * Keys of the last setEvents map; emitEvent drops every event whose name is missing, and all
     * events while this is null.
     */
    private var eventNames: Set<String>? = null
    /**
     * Update events per second; the minimum gap is 1000 / updateRate ms in integer division, e.g.
     * 6 gives 166 ms.
     */
    private var updateRate = 6
    /**
     * Frame and frame count last computed by the update listener, reported in "update" events.
     */
    private var currentFrame = 0
    private var totalFrames = 0
    /**
     * Reset to 0 by onAnimationStart and incremented on each repeat, so the first repeat reports
     * 1.
     */
    private var loopIndex = 0
    /**
     * Set by playstatus "play" so the onPropsUpdated that ends the same batch does not call
     * playAnimation again; cleared at the end of every onPropsUpdated.
     */
    private var playing = false
    /**
     * Integer percent of the last emitted "update"; apart from the first and last frame, a new
     * event needs this to change.
     */
    private var lastProgressPercent = 0
    /**
     * SystemClock.uptimeMillis() at the last emitted "update".
     */
    private var lastUpdateTime: Long = 0

    // asset folder for LottieView to get images what inside lottie json
    private var srcUrl: String? = null
    /**
     * Type reported by the resource loader; fetchBitmap uses it to choose between assets and disk.
     */
    private var resourceType: XResourceType? = null
    /**
     * True after a loader success and set to false by loadSrc; selects which branch of fetchBitmap
     * resolves image paths.
     */
    private var useResourceType = false

    //Callback to tell if keep receive onUpdate events
    private var animationUpdateEnabled = false
    /**
     * Raw src-polyfill string last accepted; repeating the same value is ignored.
     */
    private var placeholder: String? = null
    /**
     * Set by setSrcFormat to "https" for both http and https URLs, or to "file"; setSrcPolyfill
     * applies the template only when this holds one of those values.
     */
    private var schema: String? = null
    /**
     * Sent as "animationID" with every event; replaced by a new random UUID on each successful
     * load and on play and resume.
     */
    private var animationId: String? = ""

    /**
     * Decoded src-format URL, passed as the cache key when the filled template is loaded.
     */
    private var originalSrc: String? = null
    /**
     * Template text with format specifiers; read directly for file URLs, or reread from
     * placeholderFile for http URLs.
     */
    private var jsonContent: String = ""
    /**
     * True once the network fetch of the template succeeded and placeholderFile is assigned.
     */
    private var jsonFetched = false
    /**
     * True once a file template has been read into jsonContent.
     */
    private var fileLoaded = false
    /**
     * Set by the first non-empty src-polyfill; applyPlaceholderJson does nothing until this is
     * true.
     */
    private var hasPlaceholder = false
    /**
     * Assigned in the fetch listener just before jsonFetched becomes true, and read only when
     * jsonFetched is true, so it is initialized whenever it is read.
     */
    private lateinit var placeholderFile: File

    /**
     * Returns the configured LynxLottieAnimationView so the listeners below are wired to mView.
     */
    override fun createView(context: Context): LottieAnimationView {
        return createAnimationView(context)
    }

    /**
     * Builds the view, turns on merge paths and composition caching above API 19, and attaches the
     * lifecycle and progress listeners that feed emitEvent.
     */
    fun createAnimationView(context: Context): LynxLottieAnimationView {
        val animationView = LynxLottieAnimationView(context)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            animationView.enableMergePathsForKitKatAndAbove(true)
            animationView.setCacheComposition(true)
        }
        // Each callback reads the current frame and the composition's frame count, falling back to
        // 0 when no composition is loaded.
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
                // Counts completed loops; onAnimationStart resets it.
                loopIndex++
                val currentFrame = (mView as? LottieAnimationView)?.frame ?: 0
                val totalFrame = (mView as LottieAnimationView).composition?.durationFrames?.toInt() ?: 0
                emitEvent("repeat", currentFrame, totalFrame, loopIndex, animationId)
            }

            // Seeks before reading the frame, so the "completion" event reports the frame the view
            // rests on: maxFrame when keepLastFrame is set, otherwise minFrame.
            override fun onAnimationEnd(animator: Animator) {
                (mView as? LottieAnimationView)?.setFrame(if (keepLastFrame) (mView as LottieAnimationView).maxFrame.toInt() else (mView as LottieAnimationView).minFrame.toInt())

                val currentFrame = (mView as? LottieAnimationView)?.frame ?: 0
                val totalFrame = (mView as LottieAnimationView).composition?.durationFrames?.toInt() ?: 0
                emitEvent("completion", currentFrame, totalFrame, loopIndex, animationId)
            }

            override fun onAnimationCancel(animator: Animator) {
                val currentFrame = (mView as? LottieAnimationView)?.frame ?: 0
                val totalFrame = (mView as LottieAnimationView).composition?.durationFrames?.toInt() ?: 0
                emitEvent("cancel", currentFrame, totalFrame, loopIndex, animationId)
            }

            // A start emits two events in a row, "ready" and then "start", both with loopIndex 0
            // and the same frame values read twice.
            override fun onAnimationStart(animator: Animator) {
                loopIndex = 0

                val currentFrame = (mView as? LottieAnimationView)?.frame ?: 0
                val totalFrame = (mView as LottieAnimationView).composition?.durationFrames?.toInt() ?: 0
                emitEvent("ready", currentFrame, totalFrame, loopIndex, animationId)

                val currentFrame2 = (mView as? LottieAnimationView)?.frame ?: 0
                val totalFrame2 = (mView as LottieAnimationView).composition?.durationFrames?.toInt() ?: 0
                emitEvent("start", currentFrame2, totalFrame2, loopIndex, animationId)
            }
        })
        // Emits "update" only after listenAnimationUpdate enabled it and only while a composition
        // is loaded; exceptions while computing are logged, not thrown.
        animationView.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val composition = (mView as LottieAnimationView).composition
                if (composition != null) {
                    if (valueAnimator.animatedValue != null && animationUpdateEnabled) {
                        try {
                            // animatedValue is progress from 0 to 1; e.g. 120 frames at 0.5 gives
                            // frame 60, and v on the next line becomes 50 percent.
                            currentFrame = (composition.durationFrames * (valueAnimator.animatedValue as Float)).toInt()
                            totalFrames = composition.durationFrames.toInt()
                            val v = (currentFrame.toFloat() / totalFrames * 100).toInt()
                            // && binds tighter than ||, so the first and last frames always emit,
                            // while any other frame needs both a changed percent and at least 1000
                            // / updateRate ms since the last update.
                            if (currentFrame == 0
                                || currentFrame == totalFrames
                                || lastProgressPercent != v
                                && SystemClock.uptimeMillis() - lastUpdateTime >= 1000 / updateRate
                            ) {
                                emitEvent(
                                    "update",
                                    currentFrame,
                                    totalFrames,
                                    loopIndex,
                                    animationId
                                )
                                lastProgressPercent = v
                                lastUpdateTime = SystemClock.uptimeMillis()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LLog.e(TAG, e.toString())
                        }
                    }
                }
            }
        })
        return animationView
    }

    /**
     * "play" starts playback and marks playing for onPropsUpdated; "pause" cancels the animator
     * and blocks autoplay; any other value is ignored.
     */
    @n(a = "playstatus")
    fun setPlayStatus(status: String) {
        if ("play" == status) {
            (mView as LottieAnimationView).playAnimation()
            playing = true
            paused = false
        } else if ("pause" == status) {
            (mView as LottieAnimationView).cancelAnimation()
            paused = true
        }
    }

    /**
     * Keeps the flag for setJson and onPropsUpdated and also hands it to the
     * LynxLottieAnimationView.
     */
    @n(a = "autoplay", f = true)
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        (mView as LynxLottieAnimationView).setMAutoPlay(autoPlay)
    }

    @n(a = "speed")
    fun setSpeed(speed: Float) {
        (mView as LottieAnimationView).setSpeed(speed)
    }

    @n(a = "progress")
    fun setProgress(progress: Float) {
        (mView as LottieAnimationView).setProgress(progress)
    }

    @n(a = "objectfit")
    fun setObjectFit(objectFit: String) {
        // "contain" maps to FIT_CENTER, "cover" to CENTER_CROP, and any other string, including an
        // empty one, to CENTER.
        var type =  when (objectFit) {
            "contain" -> ImageView.ScaleType.FIT_CENTER
            "cover" -> ImageView.ScaleType.CENTER_CROP
            else -> ImageView.ScaleType.CENTER
        }
        (mView as LottieAnimationView).setScaleType(type)
    }

    /**
     * Only read in onAnimationEnd, so a change takes effect at the next completion.
     */
    @n(a = "keeplastframe", f = true)
    fun setKeepLastFrame(`val`: Boolean) {
        keepLastFrame = `val`
    }

    /**
     * Loads inline JSON with no cache key; an empty or null value changes nothing. A parse failure
     * is logged and the play or cancel step below still runs.
     */
    @n(a = "json")
    fun setJson(json: String?) {
        if (!json.isNullOrEmpty()) {
            try {
                (mView as LottieAnimationView).setAnimationFromJson(json, null)
            } catch (e: Exception) {
                LLog.e(TAG, "error")
                e.printStackTrace()
            }
            // Plays right away only if autoplay is on and no pause is pending; otherwise the
            // animator is cancelled.
            if (!paused && autoPlay) {
                (mView as LottieAnimationView).playAnimation()
            } else {
                (mView as LottieAnimationView).cancelAnimation()
            }
            // After an inline load, the pause is cleared and autoPlay is forced on, so a later
            // onPropsUpdated will start playback unless playing is set.
            paused = false
            autoPlay = true
        }
    }

    /**
     * true repeats without end (ValueAnimator.INFINITE); false sets zero repeats, so the animation
     * plays once.
     */
    @n(a = "loop", f = false)
    fun setLoop(`val`: Boolean) {
        if (`val`) {
            (mView as LottieAnimationView).setRepeatCount(ValueAnimator.INFINITE)
        } else {
            (mView as LottieAnimationView).setRepeatCount(0)
        }
    }

    /**
     * Any negative count becomes INFINITE; otherwise it is the number of extra runs, so 2 plays
     * three times in total.
     */
    @n(a = "repetcount", e = -1)
    fun setRepeat(`val`: Int) {
        (mView as LottieAnimationView).setRepeatCount(if (`val` < 0) ValueAnimator.INFINITE else `val`)
    }

    /**
     * Same handling as setRepeat, under a second prop name.
     */
    @n(a = "repeat-count", e = 0)
    fun setRepeatCount(`val`: Int) {
        setRepeat(`val`)
    }

    /**
     * Load and display lottie from the url specified
     *
     * @param src Can be one of following schemes:
     * - `http://example.com/lottie.json`
     * - `https://example.com/lottie.json`
     * - `file:///path/to/cached/lottie.json`
     * - `assets://path/to/foo.json`
     */
    @n(a = "src")
    fun setSrc(src: String?) {
        // Drops the old image base and delegate first, so images of a new source are never
        // resolved against the previous folder; an empty src then returns with the old animation
        // still shown.
        srcUrl = null
        (mView as LottieAnimationView).setImageAssetDelegate(null);
        if (TextUtils.isEmpty(src)) {
            return
        }

        // The loader path: on success the animation comes from the loaded asset or file; on
        // failure nothing loads unless needSync asks for the scheme-based path.
        if (resourceLoader != null && src != null) {
            resourceType = null
            resourceLoader!!.load(
                src,
                { xResourceLoadInfo ->
                    setImageBaseUrl(src)

                    // Switches fetchBitmap to resolve images by resourceType relative to
                    // resourcePath.
                    useResourceType = true;
                    resourceType = xResourceLoadInfo.resourceType
                    Log.i(
                        "lynx-lottie",
                        "load resource success: " + xResourceLoadInfo.resourcePath + ", " + xResourceLoadInfo.resourceType
                    );

                    // ASSET paths are loaded by asset name, and DISK paths as a file stream with
                    // src as the cache key; any other type loads nothing. Load errors are logged.
                    when (xResourceLoadInfo.resourceType) {
                        XResourceType.ASSET -> xResourceLoadInfo.resourcePath?.let {
                            setImageBaseUrl(it);
                            try {
                                mView.setAnimation(it)
                            } catch (e: Exception) {
                                LLog.e(TAG, "error: " + e.message)
                                e.printStackTrace()
                            }
                        }
                        XResourceType.DISK -> xResourceLoadInfo.resourcePath?.let {
                            setImageBaseUrl(it);
                            try {
                                mView.setAnimation(FileInputStream(it), src)
                            } catch (e: Exception) {
                                LLog.e(TAG, "error: " + e.message)
                                e.printStackTrace()
                            }
                        }
                        else -> {

                        }
                    }
                },
                { throwable, needSync ->
                    Log.i("lynx-lottie", "load failed with e:" + throwable.message)
                    // Without needSync the failure leaves the view without a new animation.
                    if (needSync) {
                        loadSrc(src)
                    }
                }
            )
        } else {
            // No loader, so the source is resolved by scheme.
            loadSrc(src)
        }
    }

    /**
     * Loads src directly according to its scheme.
     */
    private fun loadSrc(src: String?) {
        try {
            // Images of this source are resolved by URL prefix in fetchBitmap, not by resource
            // type.
            useResourceType = false
            // When a_2.a returns null, the raw src goes to setAnimationFromUrl in the else branch
            // below.
            val directUrl = a_2.a(lynxContext, src)
            Log.d("lynx-lottie", "setSrc, directUrl is $directUrl")
            if (directUrl != null) {
                val uri = Uri.parse(directUrl)
                when (uri.scheme) {
                    "http", "https" -> {
                        // The image base is set only when the last path segment ends in .json;
                        // otherwise srcUrl stays null and fetchBitmap returns null for every
                        // image.
                        val lastName = uri.lastPathSegment
                        if (lastName != null && lastName.endsWith(".json")) {
                            setImageBaseUrl(directUrl)
                        }
                        // Asynchronous; on success a fresh animationId is set and the downloaded
                        // file is loaded with src as the cache key; on failure lynxContext.a
                        // receives the URL, "lottie" and the error message.
                        NetworkFetcher.fetch(
                            lynxContext,
                            directUrl,
                            resourceConfig
                        ).addListener(LottieListener<File> { result ->
                            animationId = UUID.randomUUID().toString()
                            (mView as LottieAnimationView).setAnimation(
                                FileInputStream(result), src
                            )
                        }
                        ).addFailureListener(LottieListener<Throwable> { exception ->
                            lynxContext.a(
                                directUrl,
                                "lottie",
                                "x-lottie setSrc Failed: " + exception.message,
                            )
                        })
                    }
                    "file" -> {
                        directUrl.let { setImageBaseUrl(it) }
                        (mView as LottieAnimationView).setAnimation(
                            FileInputStream(uri.path), directUrl)
                        animationId = UUID.randomUUID().toString()
                    }
                    "asset", "assets" -> {
                        // A leading slash is removed so the path is an asset name, e.g.
                        // /anims/foo.json becomes anims/foo.json.
                        var path = uri.path
                        if (path == null) return
                        if (path.startsWith("/")) {
                            path = path.substring(1)
                        }
                        if (path.endsWith(".json")) {
                            val folder = path.substring(0, path.lastIndexOf('/') + 1)
                            (mView as LottieAnimationView).setImageAssetsFolder("${folder}images/")
                        }
                        (mView as LottieAnimationView).setAnimation(path)
                        animationId = UUID.randomUUID().toString()
                    }
                }
            } else {
                (mView as LottieAnimationView).setAnimationFromUrl(src)
            }
        } catch (e: Exception) {
            // Any failure, such as a missing file, is only logged; no event is emitted.
            e.printStackTrace()
            LLog.e(TAG, e.toString())
        }
    }

    @n(a = "src-format")
    fun setSrcFormat(src: String?) {
        // Resets the template state, so a previously fetched template cannot be filled after the
        // source changes.
        srcUrl = null
        jsonContent = ""
        jsonFetched = false
        (mView as LottieAnimationView).setImageAssetDelegate(null);
        if (TextUtils.isEmpty(src)) {
            return
        }

        try {
            // The value from a_2.a is URL-decoded as UTF-8 before its scheme is read.
            val encodeString = a_2.a(lynxContext, src)
            val directUrl = URLDecoder.decode(encodeString, "UTF-8")
            Log.d("lynx-lottie", "setSrcFormat, directUrl is $directUrl")
            if (directUrl == null) {
                (mView as LottieAnimationView).setAnimationFromUrl(src)
                return
            }
            val uri = Uri.parse(directUrl)
            val schemaValue = uri.scheme
            // With no scheme, the source is rejected with a log entry and nothing loads.
            if (schemaValue == null) {
                LLog.e(
                    TAG,
                    "asset for src-format must be in one of 'http','https' 'file'"
                )
                return
            }
            when (schemaValue) {
                "http", "https" -> {
                    if (directUrl.endsWith(".json")) {
                        setImageBaseUrl(directUrl)
                    }
                    // Both http and https record "https", which setSrcPolyfill checks before
                    // applying the template.
                    schema = "https"
                    originalSrc = directUrl
                    setImageBaseUrl(directUrl)
                    Log.d(
                        "lynx-lottie",
                        "start to fetch json from NetworkFetcher"
                    )
                    // The template is fetched asynchronously; when it arrives,
                    // applyPlaceholderJson fills it if src-polyfill values are already present, or
                    // setSrcPolyfill fills it later.
                    NetworkFetcher.fetch(
                        lynxContext,
                        directUrl,
                        resourceConfig
                    ).addListener(LottieListener<File> { result ->
                        jsonFetched = true
                        placeholderFile = result
                        Log.d(
                            "lynx-lottie",
                            "setSrcFormat, start to polyfillJSONAndStartAnimation after NetworkFetcher.fetch"
                        )
                        applyPlaceholderJson()
                    }
                    ).addFailureListener(LottieListener<Throwable> { exception ->
                        Log.d(
                            "lynx-lottie",
                            "setSrcFormat Failed: " + exception.message
                        )
                        lynxContext.a(
                            directUrl,
                            "lottie",
                            "x-lottie setSrcFormat Failed: " + exception.message
                        )
                    })
                }
                "file" -> {
                    // The file template is read synchronously on the calling thread.
                    schema = "file"
                    originalSrc = directUrl
                    setImageBaseUrl(directUrl)
                    val stringBuilder = StringBuilder()
                    // Lines are joined with "\n", so the text always ends with a newline and
                    // original line endings become "\n".
                    BufferedReader(
                        FileReader(
                            uri.path
                        )
                    ).use { buffer ->
                        var line = buffer.readLine()
                        while (line != null) {
                            stringBuilder.append(line).append("\n")
                            line = buffer.readLine()
                        }
                    }
                    Log.d(
                        "lynx-lottie",
                        "setSrcFormat, start to get mJSONWithPlaceholder success"
                    )
                    jsonContent = stringBuilder.toString()
                    fileLoaded = true
                    // Fills and loads the template now if src-polyfill values came first;
                    // otherwise setSrcPolyfill does it later.
                    applyPlaceholderJson()

                }
                else -> {
                    LLog.e(
                        TAG,
                        "asset for src-format must be in one of 'http','https' 'file'"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LLog.e(TAG, e.message)
        }
    }

    /*
    this prop must be used with src-format
    */
    @n(a = "src-polyfill")
    fun setSrcPolyfill(placeholder: String) {
        // Must follow or precede src-format: the values are stored either way and used once a
        // template is available.
        Log.d("lynx-lottie", "setPlaceholder, mPlaceholder is ${this.placeholder}")
        // An empty or unchanged value is ignored; a new one replaces the whole list.
        if (placeholder.isNotEmpty() && this.placeholder != placeholder) {
            placeholders.clear()
            this.placeholder = placeholder
            val p = Pattern.compile("^'.*'$") //Validate if placeholder is wrapped in single quotation marks

            // The string is split on commas without trimming, and an item fully wrapped in single
            // quotes gets double quotes: 'a',b yields "a" and b, while ' b' with a leading space
            // keeps its quotes.
            var strings = placeholder.split(",")
            for (item in strings) {
                var placeholderToBePut = item
                Log.d("lynx-lottie", "setPlaceholder, it is $item")
                if (p.matcher(item).matches()) {
                    placeholderToBePut = item.replace('\'', '\"')
                }
                placeholders.add(placeholderToBePut)
            }
            hasPlaceholder = true

            Log.d("lynx-lottie", "mPlaceholderSchema is $schema")
            // Filling needs a template as well, so values set before src-format finishes are only
            // stored here and applied later by the fetch listener or the file read.
            when (schema) {
                "file" -> {
                    applyPlaceholderJson()
                }
                "http","https" -> {
                    hasPlaceholder = true
                    applyPlaceholderJson()
                }
                else -> {
                    LLog.e(
                        TAG,
                        "lynx-lottie: src-polyfill only valid when schema of srcWithPlaceHolder 'file'(come from Gecko), 'https', 'http' "
                    )
                }
            }
        }
    }

    /**
     * Fills the template with the placeholders and loads the result under originalSrc as cache
     * key, choosing the network branch when jsonFetched is set and the file branch otherwise.
     */
    private fun applyPlaceholderJson() {
        Log.d("lynx-lottie", "mIsAsyncGetJSONSuccess is $jsonFetched, mIsPlaceholderExisted is $hasPlaceholder, mIsGetFileSuccess is $fileLoaded")
        // The downloaded file is reread on every call, so each new src-polyfill formats the
        // unchanged template.
        if (jsonFetched && hasPlaceholder) {
            var stringBuilder = StringBuilder()
            BufferedReader(
                FileReader(
                    placeholderFile
                )
            ).use { buffer ->
                var line = buffer.readLine()
                while (line != null) {
                    stringBuilder.append(line).append("\n")
                    line = buffer.readLine()
                }
            }
            jsonContent = stringBuilder.toString()

            if (placeholders.isNotEmpty()) {
                // Specifiers in the template are replaced in order, e.g. {"t":%s} with the value
                // "hi" in quotes gives {"t":"hi"}; Locale.ENGLISH keeps number formatting fixed,
                // and extra values are ignored.
                val jsonComplete = String.format(
                    Locale.ENGLISH,
                    jsonContent,
                    *placeholders.toTypedArray()
                )
                Log.d("lynx-lottie", "get jsonComplete success")
                mView.setAnimation(
                    jsonComplete.byteInputStream(), originalSrc
                )
                animationId = UUID.randomUUID().toString()
            } else {
                LLog.e(
                    TAG,
                    "The content comes from 'src-polyfill' is empty, please check your usage"
                )
            }
        } else if (fileLoaded && hasPlaceholder) {
            // Formats the template read by setSrcFormat from the file; unlike the network branch,
            // it does not check whether the list is empty.
            val jsonComplete = String.format(
                Locale.ENGLISH,
                jsonContent,
                *placeholders.toTypedArray()
            )
            mView.setAnimation(jsonComplete.byteInputStream(), originalSrc)
            animationId = UUID.randomUUID().toString()
        }
    }

    private fun setImageBaseUrl(uri: String) {
        val index = uri.lastIndexOf('/')
        // An index of 0 or -1 (a leading slash only, or no slash) is rejected, leaving srcUrl
        // unchanged.
        if (index > 0) {
            srcUrl = uri.substring(0, index)
            (mView as LottieAnimationView).setImageAssetDelegate(this);
        } else {
            LLog.e(TAG, "uri is error:$uri")
        }
    }

    @n(a = "rate", e = 6)
    fun setUpdateRate(rate: Int) {
        // Zero or negative rates are ignored, so the 1000 / updateRate gap never divides by zero.
        if (rate <= 0) return
        updateRate = rate
    }


    @n(a = "update-rate", e = 6)
    fun setUpdateRate2(rate: Int) {
        setUpdateRate(rate);
    }

    /**
     * Sets the lower end of the frame range that playback and onAnimationEnd use.
     */
    @n(a = "startframe", e = 0)
    fun setStartFrame(startFrame: Int) {
        (mView as LottieAnimationView).setMinFrame(startFrame)
    }

    @n(a = "endframe", e = -1)
    fun setEndFrame(endFrame: Int) {
        // A negative end frame, the default -1, is passed as Int.MAX_VALUE, which leaves the range
        // without an upper bound.
        if (endFrame < 0) {
            (mView as LottieAnimationView).setMaxFrame(Int.MAX_VALUE)
        } else {
            (mView as LottieAnimationView).setMaxFrame(endFrame)
        }
    }

    @n(a = "start-frame", e = 0)
    fun setStartFrame2(startFrame: Int) {
        setStartFrame(startFrame)
    }

    @n(a = "end-frame", e = -1)
    fun setEndFrame2(endFrame: Int) {
        setEndFrame(endFrame)
    }

    /**
     * REVERSE makes every other repeat run backwards; it only has an effect when the repeat count
     * is not zero.
     */
    @n(a = "auto-reverse")
    fun setReverseMode(`val`: Boolean) {
        if (`val`) {
            (mView as LottieAnimationView).setRepeatMode(ValueAnimator.REVERSE)
        } else {
            (mView as LottieAnimationView).setRepeatMode(ValueAnimator.RESTART)
        }
    }

    /**
     * Each command replies 0 with an empty map on success or 1 with a message; play also starts a
     * new animationId, so later events carry the new id.
     */
    @q
    fun play(readableMap: ReadableMap, callback: Callback) {
        animationId = UUID.randomUUID().toString()
        val map = JavaOnlyMap()
        if (mView != null) {
            try {
                (mView as LottieAnimationView).playAnimation()
                callback.invoke(0, map)
            } catch (e: Exception) {
                map.putString("message:", e.message)
                callback.invoke(1, map)
            }
        } else {
            map.putString("message", "view is not exist")
            callback.invoke(1, map)
        }
    }

    /**
     * Keeps animationId, unlike play and resume.
     */
    @q
    fun pause(readableMap: ReadableMap, callback: Callback) {
        val map = JavaOnlyMap()
        if (mView != null) {
            try {
                (mView as LottieAnimationView).pauseAnimation()
                callback.invoke(0, map)
            } catch (e: Exception) {
                map.putString("message:", e.message)
                callback.invoke(1, map)
            }
        } else {
            map.putString("message", "view is not exist")
            callback.invoke(1, map)
        }
    }

    /**
     * Resumes from the current frame but still assigns a new animationId.
     */
    @q
    fun resume(readableMap: ReadableMap, callback: Callback) {
        animationId = UUID.randomUUID().toString()
        val map = JavaOnlyMap()
        if (mView != null) {
            try {
                (mView as LottieAnimationView).resumeAnimation()
                callback.invoke(0, map)
            } catch (e: Exception) {
                map.putString("message:", e.message)
                callback.invoke(1, map)
            }
        } else {
            map.putString("message", "view is not exist")
            callback.invoke(1, map)
        }
    }

    /**
     * Cancels the animator; this reports a "cancel" event while listeners are attached.
     */
    @q
    fun stop(readableMap: ReadableMap, callback: Callback) {
        val map =  JavaOnlyMap()
        if (mView != null) {
            try {
                (mView as LottieAnimationView).cancelAnimation()
                callback.invoke(0, map)
            } catch (e: Exception) {
                map.putString("message:", e.message)
                callback.invoke(1, map)
            }
        } else {
            map.putString("message", "view is not exist")
            callback.invoke(1, map)
        }
    }

    /**
     * Replies with the view's duration converted to Int.
     */
    @q
    fun getDuration(readableMap: ReadableMap, callback: Callback) {
        val map = JavaOnlyMap()
        if (mView != null) {
            map.putInt("data", (mView as LottieAnimationView).duration.toInt())
            callback.invoke(0, map)
        } else {
            map.putString("message", "view is not exist")
            callback.invoke(1, map)
        }
    }

    /**
     * Replies with whether the animator is currently running.
     */
    @q
    fun isAnimating(readableMap: ReadableMap, callback: Callback) {
        val map = JavaOnlyMap()
        if (mView != null) {
            map.putBoolean("data", (mView as LottieAnimationView).isAnimating)
            callback.invoke(0, map)
        } else {
            map.putString("message", "view is not exist")
            callback.invoke(1, map)
        }
    }

    /**
     * Turns the "update" events on or off.
     *
     * @param userConfig: readableMap
     * @param callback:   callBack
     */
    @q
    fun listenAnimationUpdate(userConfig: ReadableMap, callback: Callback) {
        // The "isListen" value of the config switches "update" events; until it is true, the
        // update listener computes nothing.
        val map = JavaOnlyMap()
        if (mView != null) {
            map.putBoolean("data", true)
            animationUpdateEnabled = userConfig.getBoolean("isListen")
            Log.d(
                "lynx-lottie",
                "listenAnimationUpdate， mIsEnableAnimationUpdater is $animationUpdateEnabled"
            )
            callback.invoke(0, map)
        } else {
            map.putString("message", "view is not exist")
            callback.invoke(1, map)
        }
    }


    /**
     * Runs after a batch of prop changes: starts playback when autoplay is on, no pause is pending
     * and playstatus "play" did not already start it in this batch.
     */
    override fun onPropsUpdated() {
        super.onPropsUpdated()
        if (autoPlay && !paused && !playing) {
            (mView as LottieAnimationView).playAnimation()
        }
        // Reset so the next batch decides afresh.
        playing = false
    }

    /**
     * Only the key set is kept; event names absent from it are never emitted.
     */
    override fun setEvents(eventSet: Map<String, Any>?) {
        super.setEvents(eventSet)
        eventNames = eventSet?.keys
    }

    /**
     * Builds the payload lazily inside the event's a() override, with current, total, loopIndex
     * and animationID keys in that insertion order.
     */
    private fun emitEvent(
        eventName: String,
        current: Int,
        total: Int,
        loopIndex: Int,
        animationId: String?
    ) {
        // Nothing is sent when the name is not registered, when lynxContext is null or when
        // context.o() returns null.
        if (eventNames != null && eventNames!!.contains(eventName)) {
            val context = lynxContext
            if (context != null) {
                val emitter = context.o()
                emitter?.a(object : com.zenlafen.tasm.event.b_2(sign, eventName) {
                    override fun a(): Map<String, Any?> {
                        val params: MutableMap<String, Any?> =
                            LinkedHashMap()
                        params["current"] = current
                        params["total"] = total
                        params["loopIndex"] = loopIndex
                        params["animationID"] = animationId
                        return params
                    }
                })
            }
        }
    }

    /// Bitmap fetcher
    override fun fetchBitmap(asset: com.airbnb.lottie.LottieImageAsset?): Bitmap? {
        // Called by Lottie for each image asset; returns a bitmap at the asset's declared size, or
        // null on any failure.
        var srcBitMap: Bitmap? = null
        if (!TextUtils.isEmpty(srcUrl) && asset != null) {
            // The asset's folder and file name are appended to srcUrl, e.g. images/ and img_0.png
            // give /images/img_0.png.
            val filePath = "/" + asset.dirName + asset.fileName
            if (useResourceType){
                when (resourceType) {
                    XResourceType.ASSET -> {
                        Log.d(
                            "lynx-lottie",
                            "fetchBitmap, useXResourceType, XResourceType.ASSET is " + XResourceType.ASSET
                        )
                        // srcUrl here is the asset path from the loader, so the image is opened
                        // from the app's assets.
                        val path = "$srcUrl$filePath"
                        try {
                            srcBitMap = lynxContext.assets.open(path).use { BitmapFactory.decodeStream(it) }
                        } catch (e: IOException) {
                            LLog.e(
                                TAG,
                                "fetchBitmap from Assets Error. mSrcUrl=`$srcUrl`, filePath=`$path` file not exists."
                            )
                            return null
                        }
                    }
                    XResourceType.DISK -> {
                        Log.d(
                            "lynx-lottie",
                            "fetchBitmap, useXResourceType, XResourceType.DISK is " + XResourceType.DISK
                        )
                        val path = "$srcUrl$filePath"
                        // The canonical path must stay under srcUrl, so a dirName containing ../
                        // that leads elsewhere is refused.
                        if (!isInsideFolder(srcUrl!!, path)) {
                            LLog.e(
                                TAG,
                                "fetchBitmap from Disk Error. mSrcUrl=`$srcUrl`, filePath=`$path` is outside of the image folder."
                            )
                            return null
                        }
                        val file = File(path)
                        if (!file.exists()) {
                            LLog.e(
                                TAG,
                                "fetchBitmap from Disk Error. mSrcUrl=`$srcUrl`, filePath=`$path` file not exists."
                            )
                            return null
                        }
                        srcBitMap = BitmapFactory.decodeFile(path)
                    }
                    else -> {

                    }
                }
            } else {
                when {
                    srcUrl!!.startsWith("file:/") -> {
                        val path = srcUrl!!.substring(6) + filePath
                        if (!isInsideFolder(srcUrl!!.substring(6), path)) {
                            LLog.e(
                                TAG,
                                "fetchBitmap from Disk Error. mSrcUrl=`$srcUrl`, filePath=`$path` is outside of the image folder."
                            )
                            return null
                        }
                        val file = File(path)
                        if (!file.exists()) {
                            LLog.e(
                                TAG,
                                "fetchBitmap from Disk Error. mSrcUrl=`$srcUrl`, filePath=`$path` file not exists."
                            )
                            return null
                        }
                        srcBitMap = BitmapFactory.decodeFile(path)
                    }
                    // Blocks the calling thread in requestBitmap for up to 3 seconds; the result
                    // is copied before requestBitmap closes the data source.
                    srcUrl!!.startsWith("http://") || srcUrl!!.startsWith("https://") -> {
                        val url = srcUrl + filePath
                        Log.d("lynx-lottie", "fetchBitmap, requestBitmapSync, url is $url")
                        requestBitmap(url, object : BitmapCallback {
                            override fun onSuccess(bitmap: Bitmap?) {
                                srcBitMap = Bitmap.createBitmap(bitmap!!)
                            }

                            override fun onFailure() {
                                LLog.e(
                                    TAG,
                                    "fetchBitmap mSrcUrl=`$srcUrl`, url=`$url` not exists."
                                )
                            }
                        })
                    }
                }
            }

            // Reached when no branch matched, a decode failed or the network fetch timed out.
            if (srcBitMap == null) {
                LLog.e(TAG, "bm is empty!")
                return null
            }

            try {
                // A bitmap already at the asset's size is returned as is; otherwise a scaled copy
                // is returned and the original is recycled.
                if (srcBitMap!!.width == asset.width && srcBitMap!!.height == asset.height) {
                    return srcBitMap
                }
                val dst = Bitmap.createScaledBitmap(srcBitMap!!, asset.width, asset.height, false)
                srcBitMap!!.recycle()
                return dst
            } catch (e: Exception) {
                e.printStackTrace()
                LLog.e(TAG, e.toString())
            }

        } else {
            LLog.e(TAG, "fetchBitmap error mSrcUrl=`$srcUrl`, or asset is null")
            return null
        }

        return null
    }

    /**
     * Canonicalizes both paths and walks up from the file's parent: for base /a/b,
     * /a/b/images/x.png reaches /a/b and passes, while /a/b/../c/x.png becomes /a/c and climbs /a
     * and / without a match. An IOException counts as outside.
     */
    private fun isInsideFolder(base: String, path: String): Boolean {
        return try {
            val baseDir = File(base).canonicalFile
            var current: File? = File(path).canonicalFile.parentFile
            while (current != null) {
                if (current == baseDir) return true
                current = current.parentFile
            }
            false
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Receives the result of requestBitmap: onSuccess with the decoded bitmap, or onFailure.
     */
    interface BitmapCallback {
        fun onFailure()
        fun onSuccess(bitmap: Bitmap?)
    }

    /**
     * Fetches a decoded image through Fresco on the caller's thread and waits up to 3 seconds; a
     * timeout or interrupt runs the subscriber's failure path so the callback still hears about
     * it.
     */
    fun requestBitmap(url: String, callback: BitmapCallback) {
        val directUrl = a_2.a(lynxContext, url)
        val imageRequest = com.zenlafen.tasm.ui.image.b.c_2.a(
            ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(directUrl))
        )
            .build()
        val dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(
            imageRequest,
            "x-lottie"
        )
        // A null data source fails right away, without waiting.
        if (dataSource == null) {
            callback.onFailure()
            return
        }
        // Released once by either subscriber method, which ends the wait below.
        val latch = CountDownLatch(1)
        val subscriber = BitmapFetchSubscriber(
            callback,
            latch,
            dataSource
        )
        dataSource.subscribe(subscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance())
        try {
            if (!latch.await(3, TimeUnit.SECONDS)) {
                subscriber.onFailure(dataSource)
            }
        } catch (interruptedException: InterruptedException) {
            subscriber.onFailure(dataSource)
        }
    }

    /**
     * Forwards a finished Fresco result to the callback and releases the latch that requestBitmap
     * waits on.
     */
    class BitmapFetchSubscriber  internal constructor(
        private val callback: BitmapCallback,
        private val latch: CountDownLatch,
        private val dataSource: com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>
    ) : com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
        /**
         * Reports failure, closes the data source and releases the waiting thread.
         */
        override fun onFailureImpl(dataSource: com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {
            callback.onFailure()
            dataSource?.close()
            latch.countDown()
        }

        /**
         * The bitmap goes to the callback only when the source is finished and the bitmap is
         * non-null; the latch is counted down on every result, whether or not a bitmap was
         * delivered.
         */
        override fun onNewResultImpl(bitmap: Bitmap?) {
            if (dataSource.isFinished) {
                if (bitmap != null) {
                    callback.onSuccess(bitmap)
                    dataSource.close()
                }
            }
            latch.countDown()
        }

    }

    /**
     * Listeners are removed before the cancel, so detaching emits no "cancel" event and no
     * callback touches the view afterwards.
     */
    override fun onDetach() {
        super.onDetach()
        (mView as LottieAnimationView).removeAllAnimatorListeners()
        (mView as LottieAnimationView).removeAllUpdateListeners()
        (mView as LottieAnimationView).cancelAnimation()
    }

    /**
     * TAG labels every LLog entry of this class.
     */
    companion object {
        private val TAG = "x-lottie"
    }
}
