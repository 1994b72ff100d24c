/*
 * Contract for a kit hosted by the container platform: it reports its KitType, name and SCC level,
 * takes parameters by key and receives the onCreate, onResume, onPause and onClose callbacks. It
 * also exposes its root View and a visibility switch.
 */
package com.bytedance.ies.bullet.service.base

import android.view.View
import com.bytedance.ies.bullet.secure.SccConfig
import com.bytedance.ies.bullet.service.base.utils.KitType

/**
 * 容器平台的kit承载体。
 */
interface BulletKit {
    fun getKitType(): KitType

    fun getKitName(): String
    /**
     * 注入当前容器相关的参数
     */
    fun setKitParam(key: String, value: Any)

    fun onCreate()

    fun onResume()

    fun onPause()

    fun onClose()

    fun isClosed(): Boolean

    fun setVisible(visible: Boolean)

    fun getKitView(): View

    fun getSccLevel(): SccConfig.SccLevel
}
