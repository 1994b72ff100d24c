/*
 * Binds a router name to its Lynx template URL; hideNavBar and isFullscreen default to 1.
 */
package com.quatetix.xiaohe.app_doctor.lynx.router

data class LynxRouterMapping(
    val routerName: String,
    val lynxUrl: String,
    val hideNavBar: Int = 1,
    val isFullscreen: Int = 1
)
