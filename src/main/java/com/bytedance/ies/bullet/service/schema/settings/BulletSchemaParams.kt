/*
 * Reads a fixed set of named keys out of a SchemaData and stores each one as a typed parameter
 * object (URI, string, boolean or integer) in a public property of this loader. Each constructor
 * call receives the schema data, the key and a per-key fallback value. Callers invoke load once
 * before reading the properties. The static changeQuickRedirect and the PatchProxy check at the
 * start of load can end the call before anything is assigned.
 */
package com.bytedance.ies.bullet.service.schema.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.SchemaLoader
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.IntegerParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam
import com.bytedance.ies.bullet.service.sdk.param.UriParam

class BulletSchemaParams : SchemaLoader {
    /**
     * Every lateinit property here throws UninitializedPropertyAccessException if read before load
     * has assigned it, including after a load that returned early at the proxy check.
     */
    lateinit var aSurl: UriParam
    lateinit var bundlePath: StringParam
    lateinit var cacheScript: BooleanParam
    lateinit var channel: StringParam
    lateinit var closeByBack: BooleanParam
    lateinit var createViewAsync: BooleanParam
    lateinit var enableSyncFlush: BooleanParam
    lateinit var durl: UriParam
    lateinit var decodeScriptSync: BooleanParam
    lateinit var disableAutoExpose: BooleanParam
    lateinit var disableJsCtxShare: BooleanParam
    lateinit var dynamic: IntegerParam
    lateinit var enableCanvas: BooleanParam
    lateinit var enableAnimaX: BooleanParam

    lateinit var enableDynamicV8: BooleanParam
    lateinit var enableCanvasOptimization: BooleanParam
    lateinit var enableRadonCompatible: BooleanParam
    lateinit var group: StringParam
    lateinit var initData: StringParam
    lateinit var lynxPresetHeight: IntegerParam
    lateinit var lynxPresetHeightSpec: IntegerParam
    lateinit var lynxPresetWidth: IntegerParam
    lateinit var lynxPresetWidthSpec: IntegerParam
    lateinit var postUrl: UriParam
    lateinit var preloadFonts: StringParam
    lateinit var presetHeight: IntegerParam
    lateinit var presetWidth: IntegerParam
    lateinit var presetSafePoint: BooleanParam
    lateinit var readResInfoInMain: BooleanParam
    lateinit var renderTempInMain: BooleanParam
    lateinit var resUrl: UriParam
    lateinit var shareGroup: BooleanParam
    lateinit var surl: UriParam
    lateinit var threadStrategy: IntegerParam
    lateinit var uiRunningMode: BooleanParam
    lateinit var useGeckoFirst: BooleanParam
    /**
     * This is the only property with an initial value, so it can be read before load. Its private
     * setter means only code in this class, namely load, can replace it.
     */
    var enableCodeCache: BooleanParam = BooleanParam(false)
        private set
    lateinit var enablePendingJsTask: BooleanParam
    lateinit var usePiperData: BooleanParam
    lateinit var enableVSyncAlignedMessageLoop: BooleanParam

    override fun load(schemaData: SchemaData) {
        // If the proxy result reports isSupported, load returns before any assignment. The
        // lateinit properties then keep whatever an earlier load set, or stay unassigned, and
        // enableCodeCache keeps its previous value.
        if (PatchProxy.proxy(arrayOf(schemaData), this, changeQuickRedirect, false, 30870).isSupported) {
            return
        }
        // Each call to load builds new parameter objects from the given schemaData, so a second
        // load replaces every property rather than merging values.
        aSurl = UriParam(schemaData, "a_surl", null)
        bundlePath = StringParam(schemaData, "bundle", null)
        // Seven boolean keys get true as their fallback: cache_script, close_by_back,
        // decode_script_sync, read_res_info_in_main, render_temp_in_main, share_group and
        // ui_running_mode. Every other boolean key gets false.
        cacheScript = BooleanParam(schemaData, "cache_script", true)
        channel = StringParam(schemaData, "channel", null)
        closeByBack = BooleanParam(schemaData, "close_by_back", true)
        createViewAsync = BooleanParam(schemaData, "create_view_async", false)
        enableSyncFlush = BooleanParam(schemaData, "enable_sync_flush", false)
        durl = UriParam(schemaData, "durl", null)
        decodeScriptSync = BooleanParam(schemaData, "decode_script_sync", true)
        disableAutoExpose = BooleanParam(schemaData, "disable_auto_expose", false)
        disableJsCtxShare = BooleanParam(schemaData, "disable_js_ctx_share", false)
        // Every integer key gets 0 as its fallback, including the preset sizes and
        // thread_strategy.
        dynamic = IntegerParam(schemaData, "dynamic", 0)
        enableCanvas = BooleanParam(schemaData, "enable_canvas", false)
        enableAnimaX = BooleanParam(schemaData, "enable_animax", false)
        enableDynamicV8 = BooleanParam(schemaData, "enable_dynamic_v8", false)
        enableCanvasOptimization = BooleanParam(schemaData, "enable_canvas_optimize", false)
        enableRadonCompatible = BooleanParam(schemaData, "enable_radon_compatible", false)
        // group is the only string key with a non-null fallback. Every URI and every other string
        // key gets null.
        group = StringParam(schemaData, "group", "default_lynx_group")
        initData = StringParam(schemaData, "initial_data", null)
        lynxPresetHeight = IntegerParam(schemaData, "lynx_preset_height", 0)
        lynxPresetHeightSpec = IntegerParam(schemaData, "lynx_preset_height_spec", 0)
        lynxPresetWidth = IntegerParam(schemaData, "lynx_preset_width", 0)
        lynxPresetWidthSpec = IntegerParam(schemaData, "lynx_preset_width_spec", 0)
        postUrl = UriParam(schemaData, "post_url", null)
        // This key is camelCase, unlike the snake_case keys around it, so the schema must use
        // exactly this spelling.
        preloadFonts = StringParam(schemaData, "preloadFonts", null)
        presetHeight = IntegerParam(schemaData, "preset_height", 0)
        presetWidth = IntegerParam(schemaData, "preset_width", 0)
        presetSafePoint = BooleanParam(schemaData, "preset_safe_point", false)
        readResInfoInMain = BooleanParam(schemaData, "read_res_info_in_main", true)
        renderTempInMain = BooleanParam(schemaData, "render_temp_in_main", true)
        resUrl = UriParam(schemaData, "res_url", null)
        shareGroup = BooleanParam(schemaData, "share_group", true)
        surl = UriParam(schemaData, "surl", null)
        threadStrategy = IntegerParam(schemaData, "thread_strategy", 0)
        uiRunningMode = BooleanParam(schemaData, "ui_running_mode", true)
        useGeckoFirst = BooleanParam(schemaData, "use_gecko_first", false)
        // Replaces the false instance created at the declaration with one built from the schema
        // under enable_code_cache.
        enableCodeCache = BooleanParam(schemaData, "enable_code_cache", false)
        enablePendingJsTask = BooleanParam(schemaData, "enable_pending_js_task", false)
        usePiperData = BooleanParam(schemaData, "use_piper_data", false)
        enableVSyncAlignedMessageLoop = BooleanParam(schemaData, "enable_vsync_aligned_message_loop", false)
    }

    companion object {
        /**
         * JvmField exposes this as a static field shared by every instance. It starts as null and
         * is passed to PatchProxy.proxy on each load.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
