/*
 * Service contract for a host that registers card views, exposes a scanning flag and decides which
 * URLs it can handle.
 */
package com.bytedance.android.annie.service.scancode

import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.service.AnnieService

interface ScanCodeHost : AnnieService {
    fun registerCard(card: AnnieCardView)

    var isScanning: Boolean

    fun canHandle(url: String?): Boolean
}
