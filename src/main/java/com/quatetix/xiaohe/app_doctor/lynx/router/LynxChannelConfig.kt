/*
 * Describes a Lynx channel's templates; the default CDN base appends getBundlePath() and then
 * getChannel() to a fixed prefix.
 */
package com.quatetix.xiaohe.app_doctor.lynx.router

interface LynxChannelConfig {
    fun getTemplateUrl(pid: String): String
    fun getChannel(): String
    fun getBundlePath(): String
    fun getRouterMappings(): List<LynxRouterMapping>
    
    fun getCdnBaseUrl(): String =
        "https://templates-cdn.example/obj/lynx-bundles${getBundlePath()}/${getChannel()}"
}
