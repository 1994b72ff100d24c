/*
 * Mutable settings holder for building a Lynx view, filled in by callers field by field before
 * use. Most fields are plain properties with defaults. The traceMode and networkStack setters and
 * all three methods first ask PatchProxy whether a hotfix redirect handles the call, and if so
 * they skip their own body. The initLynxGroup overloads pick a LynxGroup from the group name and
 * the cache flag and record the name next to it, while addClientDelegate appends to
 * clientDelegates.
 */
package com.bytedance.ies.bullet.lynx

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.lynx.resource.LynxResourceLoader
import com.bytedance.ies.bullet.lynx.init.LynxGroupCache
import com.zenlafen.tasm.LynxGroup
import com.zenlafen.tasm.TemplateBundle
import com.zenlafen.tasm.TemplateData

class LynxViewConfig() {
    var pageConfig: com.zenlafen.tasm.m? = null
    var preloadEnabled: Boolean = false
    var debugEnabled: Boolean = false
    var sourceUrl: String? = null
    var renderConfig: LynxRenderConfig? = null
    var forceLoad: Boolean = false
    var lynxGroup: LynxGroup? = null
    var groupName: String? = null
    var widthMode: Int? = null
    var heightMode: Int? = null
    var maxWidth: Int? = null
    var maxHeight: Int? = null
    var fontScale: Float? = null
    var componentFactory: com.zenlafen.tasm.component.a_2? = null
    var templateData: TemplateData? = null
    var useTemplateCache: Boolean = false
    var preRender: Boolean = false
    var keepAlive: Boolean = false
    var loadCallback: ((com.zenlafen.tasm.n) -> Unit)? = null
    var moduleRegistry: ResponseCallback? = null
    var schema:String? = null
    var cacheEnabled: Boolean? = null
    var resourceLoader: LynxResourceLoader? = null
    /**
     * Width and height default to 0 until a caller sets them.
     */
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    var templateBundle: TemplateBundle? = null
    var autoLayout: Boolean = true
    var zoomFactor: Float = 1f
    /**
     * The initial value bypasses the setter; later assignments are dropped, leaving the old value,
     * when a redirect reports support.
     */
    var traceMode: String = "disable"
        set(value) {
            val ifRedirected =
                PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 28589)
            if (ifRedirected.isSupported) return
            field = value
        }
    var networkStack: String = "ttnet"
        set(value) {
            val ifRedirected =
                PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 28588)
            if (ifRedirected.isSupported) return
            field = value
        }
    /**
     * Public and replaceable as a whole, so delegates can also be set without going through
     * addClientDelegate.
     */
    var clientDelegates: MutableList<com.zenlafen.tasm.o> = arrayListOf()

    fun initLynxGroup(
            groupName: String,
            useCache: Boolean,
            enableSyncFlush: Boolean,
            jsSoPaths: Array<String>?,
            enableJSGroupThread: Boolean
    ) {
        // The Boolean arguments are passed to the proxy as bytes, 1 for true and 0 for false, in
        // the same order as the parameters.
        val ifRedirected =
            PatchProxy.proxy(
                arrayOf(
                    groupName,
                    (if (useCache) 1 else 0).toByte(),
                    (if (enableSyncFlush) 1 else 0).toByte(),
                    jsSoPaths,
                    (if (enableJSGroupThread) 1 else 0).toByte()
                ), this, quickRedirect, false, 28591
            )
        if (ifRedirected.isSupported) return
        // The name is stored even when the group comes from the cache or is built fresh, so
        // groupName and lynxGroup stay paired.
        this.groupName = groupName
        // The "-1" check runs first, so a name of "-1" with useCache true still builds a new group
        // and never touches LynxGroupCache; this branch passes the name twice.
        lynxGroup = if (groupName == "-1") {
            LynxGroup.a(
                    groupName,
                    groupName,
                    jsSoPaths,
                    false,
                    enableSyncFlush,
                    enableJSGroupThread
            )
        } else {
            // With caching on, the group comes from LynxGroupCache.instance.getOrCreateGroup,
            // keyed by the name and given the same flags.
            if (useCache) {
                LynxGroupCache.instance.getOrCreateGroup(
                        groupName,
                        jsSoPaths,
                        enableSyncFlush,
                        enableJSGroupThread
                )
            } else {
                // Without caching, each call builds a new group, with false as the fixed third
                // argument.
                LynxGroup.a(
                        groupName,
                        jsSoPaths,
                        false,
                        enableSyncFlush,
                        enableJSGroupThread
                )
            }
        }
    }

    /**
     * Same branching as the overload above, with massiveMode passed through to every path and its
     * own redirect id.
     */
    fun initLynxGroup(
            groupName: String,
            useCache: Boolean,
            enableSyncFlush: Boolean,
            jsSoPaths: Array<String>?,
            enableJSGroupThread: Boolean,
            massiveMode: Boolean
    ) {
        val ifRedirected =
                PatchProxy.proxy(
                        arrayOf(
                                groupName,
                                (if (useCache) 1 else 0).toByte(),
                                (if (enableSyncFlush) 1 else 0).toByte(),
                                jsSoPaths,
                                (if (enableJSGroupThread) 1 else 0).toByte(),
                                (if (massiveMode) 1 else 0).toByte()
                        ),
                        this,
                        quickRedirect,
                        false,
                        28592
                )
        if (ifRedirected.isSupported) return
        this.groupName = groupName
        // For example, ("-1", true, …) builds a new group here, while ("feed", true, …) goes to
        // the cache.
        lynxGroup = if (groupName == "-1") {
            LynxGroup.a(
                    groupName,
                    groupName,
                    jsSoPaths,
                    false,
                    enableSyncFlush,
                    enableJSGroupThread,
                    massiveMode
            )
        } else {
            if (useCache) {
                LynxGroupCache.instance.getOrCreateGroup(
                        groupName,
                        jsSoPaths,
                        enableSyncFlush,
                        enableJSGroupThread,
                        massiveMode
                )
            } else {
                LynxGroup.a(
                        groupName,
                        jsSoPaths,
                        false,
                        enableSyncFlush,
                        enableJSGroupThread,
                        massiveMode
                )
            }
        }
    }

    /**
     * Appends in call order with no duplicate check, so adding the same delegate twice stores it
     * twice.
     */
    fun addClientDelegate(lynxClientDelegate: com.zenlafen.tasm.o) {
        val ifRedirected =
                PatchProxy.proxy(
                        arrayOf(lynxClientDelegate),
                        this,
                        quickRedirect,
                        false,
                        28590
                )
        if (ifRedirected.isSupported) return
        clientDelegates.add(lynxClientDelegate)
    }

    companion object {
        // hotfix redirect consulted by PatchProxy
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
