/*
 * Reads the system clipboard through a small cache: getText and getPrimaryClip keep the last text
 * and ClipData and report through validCache whether the answer came from that cache.
 * clipboardContentIsChanged compares the primary clip's description timestamp with
 * lastModifyTimestamp. It is the only path that clears the cache, so callers should check it
 * before reading to avoid stale data. Reads are gated on API level and, from Android 10, on window
 * focus via checkCanReadClipboard.
 */
package com.bytedance.timonbase.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.timonbase.TimonConfig
import com.bytedance.timonbase.utils.WindowManagerGlobalUtil

object ClipboardMonitorManager {
    /**
     * Null means nothing is cached; getPrimaryClip fills both fields, and getText also fills
     * cacheText.
     */
    private var cacheText: CharSequence? = null
    private var cacheClipData: ClipData? = null

    /**
     * Zero means no baseline timestamp has been recorded yet.
     */
    private var lastModifyTimestamp: Long = 0
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 剪切板检测时机
     */
    private var clipboardToggleReferee: (() -> Boolean?)? = null

    /**
     * The referee decides whether clipboard auto-read is on; a referee that returns null counts as
     * on.
     */
    fun setClipboardToggleReferee(referee: () -> Boolean?) {
        val p = PatchProxy.proxy(
            arrayOf<Any>(referee),
            this,
            changeQuickRedirect,
            false,
            55651
        )
        if (p.isSupported){
            return
        }
        clipboardToggleReferee = referee
    }

    /**
     * 自动读取剪切板的开关，默认开启
     */
    fun autoReadClipboardSate(): Boolean {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55654
        )
        if (p.isSupported){
            return p.result as Boolean
        }
        return clipboardToggleReferee?.invoke() ?: true
    }

    fun clipboardContentIsChanged(): Boolean {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55658
        )
        if (p.isSupported){
            return p.result as Boolean
        }
        // ClipDescription.getTimestamp needs API 26, so below that level every call reports a
        // change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }
        if (!checkCanReadClipboard()) {
            return false
        }
        if (clipboardManager.primaryClipDescription == null) return false
        // The first call only records a baseline, so it returns false. For example, a clip stamped
        // 1000 is stored and then compared with itself, so no change is reported; a later clip
        // stamped 2000 returns true and clears the cache.
        if (lastModifyTimestamp == 0L) {
            lastModifyTimestamp = clipboardManager.primaryClipDescription?.timestamp ?: 0L
        }
        val newTimestamp = clipboardManager.primaryClipDescription?.timestamp ?: 0L
        return if (lastModifyTimestamp != newTimestamp) {
            lastModifyTimestamp = newTimestamp
            clearCache()
            true
        } else false
    }

    fun getConfidenceScore(entity: String): Float {
        val p = PatchProxy.proxy(
            arrayOf<Any>(entity),
            this,
            changeQuickRedirect,
            false,
            55655
        )
        if (p.isSupported){
            return p.result as Float
        }
        // ClipDescription.getConfidenceScore needs API 31, so older devices report full
        // confidence.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return 1f
        }
        if (!checkCanReadClipboard()) {
            return 0f
        }
        if (clipboardManager.primaryClipDescription == null) {
            return 0f
        }
        if (!clipboardManager.hasPrimaryClip()) {
            return 0f
        }
        // getConfidenceScore 可能抛出 IllegalStateException，此时保留默认值
        var result = 1f;
        try {
            result = Build.VERSION_CODES.S.let {
                clipboardManager.primaryClipDescription?.getConfidenceScore(entity) ?: 0f
            }
        }catch (_:IllegalStateException){ }
        return result
    }

    fun getText(validCache: (valid: Boolean) -> Unit): CharSequence? {
        val p = PatchProxy.proxy(
            arrayOf<Any>(validCache),
            this,
            changeQuickRedirect,
            false,
            55649
        )
        if (p.isSupported){
            return p.result as CharSequence?
        }
        // Below API 26 the text is read fresh each time and never cached, so validCache always
        // receives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            validCache.invoke(false)
            return clipboardManager.text
        }
        if (!checkCanReadClipboard()) {
            validCache.invoke(false)
            return null
        }
        // This check runs before the cache lookup, so an empty clipboard returns null even while
        // cacheText still holds older text.
        if (!clipboardManager.hasText()) {
            validCache.invoke(false)
            return null
        }
        if (cacheText != null) {
            validCache.invoke(true)
            return cacheText
        }
        // On a cache miss the text is stored for later calls, but this call reports false because
        // the read was fresh.
        cacheText = clipboardManager.text
        validCache.invoke(false)
        return cacheText
    }

    private fun checkCanReadClipboard(): Boolean {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55652
        )
        if (p.isSupported){
            return p.result as Boolean
        }
        // From Android 10 only the focused app can read the clipboard; when
        // WindowManagerGlobalUtil is unavailable, the read is allowed rather than blocked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return true
        if (!WindowManagerGlobalUtil.isAvailable()) return true
        return WindowManagerGlobalUtil.hasWindowFocus()
    }

    fun getPrimaryClip(validCache: (valid: Boolean) -> Unit): ClipData? {
        val p = PatchProxy.proxy(
            arrayOf<Any>(validCache),
            this,
            changeQuickRedirect,
            false,
            55650
        )
        if (p.isSupported){
            return p.result as ClipData?
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            validCache.invoke(false)
            return clipboardManager.primaryClip
        }

        if (!checkCanReadClipboard()) {
            validCache.invoke(false)
            return null
        }

        if (!clipboardManager.hasPrimaryClip()) {
            validCache.invoke(false)
            return null
        }
        if (cacheClipData != null) {
            validCache.invoke(true)
            return cacheClipData
        }
        // Filling the cache also records the clip's timestamp as the baseline and caches the first
        // item's text, so a following getText is served from the cache.
        cacheClipData = clipboardManager.primaryClip
        if (cacheClipData != null) {
            Build.VERSION_CODES.O.let {
                lastModifyTimestamp = cacheClipData?.description?.timestamp ?: 0
            }
            if (cacheClipData?.itemCount ?: 0 > 0) {
                cacheText = cacheClipData?.getItemAt(0)?.text
            }
        }
        validCache.invoke(false)
        return cacheClipData
    }

    fun clearPrimaryClip() {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55653
        )
        if (p.isSupported){
            return
        }
        // clearPrimaryClip exists from API 28; on older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboardManager.clearPrimaryClip()
        }
    }

    fun clipContentIsValid(data: ClipData?): Boolean {
        val p = PatchProxy.proxy(
            arrayOf<Any?>(data),
            this,
            changeQuickRedirect,
            false,
            55656
        )
        if (p.isSupported){
            return p.result as Boolean
        }
        // Only the first item is judged: its text must be non-empty, while an item without text,
        // such as a URI-only item, counts as valid. Null or itemless data is invalid.
        if (data != null) {
            if (data.itemCount <= 0) {
                return false
            }
            val itemAt = data.getItemAt(0)
            if (itemAt.text != null) {
                return itemAt.text?.isNotEmpty() == true
            }
            return true
        }
        return false
    }

    private fun clearCache() {
        cacheText = null
        cacheClipData = null
    }

    private val clipboardManager by lazy {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55648
        )
        if (p.isSupported){
            return@lazy p.result as ClipboardManager
        }
        // TimonConfig.application must be set before the first clipboard access, otherwise the
        // cast fails; after that the same manager is reused for the object's lifetime.
        TimonConfig.application?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
}
