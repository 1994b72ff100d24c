/*
 * Shares one LynxGroup per group name among callers and counts how many callers hold each name.
 * Both getOrCreateGroup overloads take the lock, raise the name's count, and return the cached
 * group or create and cache a new one. releaseGroup takes the same lock, lowers the count, and
 * drops the group and its count when the last holder lets go. Each acquire should be matched by
 * one release with the same name, or the group stays cached.
 */
package com.bytedance.ies.bullet.lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.zenlafen.tasm.LynxGroup

object LynxGroupCache  {

    @JvmStatic
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The groups and refCounts maps are keyed by the same group name and are touched only while
     * holding lock.
     */
    private val groups = mutableMapOf<String, LynxGroup>()
    private val refCounts = mutableMapOf<String, Int>()
    private val lock = Any()

    fun getOrCreateGroup(groupName: String, lynxSharedInfos: Array<String>?, enableJSRuntime: Boolean, enableReportError: Boolean, preCreateVM: Boolean): LynxGroup? {
        val result = PatchProxy.proxy(arrayOf(groupName, lynxSharedInfos, (if (enableJSRuntime) 1 else 0).toByte(), (if (enableReportError) 1 else 0).toByte(), (if (preCreateVM) 1 else 0).toByte()), this, changeQuickRedirect, false, 28919)
        if (result.isSupported) {
            return result.result as LynxGroup?
        }
        synchronized(lock) {
            // The count rises on every call, including when an existing group is returned. For
            // example, two calls for "feed" leave one cached group and a count of 2.
            incrementRefCount(groupName)
            // When a group already exists, the shared infos and flags passed in this call are
            // ignored.
            return groups[groupName] ?: LynxGroup.a(groupName, lynxSharedInfos, false, enableJSRuntime, enableReportError, preCreateVM).also {
                groups[groupName] = it
            }
        }
    }

    fun getOrCreateGroup(groupName: String, lynxSharedInfos: Array<String>?, enableJSRuntime: Boolean, enableReportError: Boolean): LynxGroup? {
        val result = PatchProxy.proxy(
            arrayOf(
                groupName,
                lynxSharedInfos,
                (if (enableJSRuntime) 1 else 0).toByte(),
                (if (enableReportError) 1 else 0).toByte()
            ),
            this,
            changeQuickRedirect,
            false,
            28920
        )
        if (result.isSupported) {
            return result.result as LynxGroup?
        }
        synchronized(lock) {
            incrementRefCount(groupName)
            return groups[groupName] ?: LynxGroup.a(
                groupName,
                lynxSharedInfos,
                false,
                enableJSRuntime,
                enableReportError
            ).also {
                groups[groupName] = it
            }
        }
    }


    private fun incrementRefCount(groupName: String) {
        if (PatchProxy.proxy(arrayOf(groupName), this, changeQuickRedirect, false, 28923).isSupported) {
            return
        }
        refCounts[groupName] = (refCounts[groupName] ?: 0) + 1
    }

    fun releaseGroup(groupName: String?) {
        if (PatchProxy.proxy(arrayOf(groupName), this, changeQuickRedirect, false, 28921).isSupported) {
            return
        }
        synchronized(lock) {
            groupName?.takeIf { it.isNotEmpty() }?.let { name ->
                refCounts[name]?.let {
                    // A count of 1 means this is the last holder, so both entries go; null, empty
                    // or never-acquired names change nothing.
                    if (it == 1) {
                        groups.remove(name)
                        refCounts.remove(name)
                    } else {
                        refCounts[name] = it - 1
                    }
                }
            }
        }
    }
}
