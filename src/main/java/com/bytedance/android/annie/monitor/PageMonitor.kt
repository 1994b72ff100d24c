package com.bytedance.android.annie.monitor

import com.bytedance.android.annie.service.log.AnnieLogger

/**
 * Records which container shows a page: its url, the container's kind ("fragment", "popup") and
 * the page's kit ("lynx", "H5"), in Annie's log.
 */
object PageMonitor {
    fun bind(url: String, container: Any, containerType: String, kitType: String) {
        AnnieLogger.logInfo("PageMonitor", "bind $url to $containerType ${container.javaClass.simpleName} ($kitType)")
    }
}
