/*
 * Describes the lotus_doctor channel, whose template URLs are built from the CDN base in
 * LynxChannelConfig followed by /pages/<pid>/template.js.
 */
package com.quatetix.xiaohe.app_doctor.lynx.router

class DoctorLynxConfig : LynxChannelConfig {
    
    override fun getChannel(): String = "lotus_doctor"
    
    override fun getBundlePath(): String = "/ies/ufra/lotus"
    
    private fun getTemplateRoot(): String =
        getCdnBaseUrl()
    
    override fun getTemplateUrl(pid: String): String =
        "${getTemplateRoot()}/pages/$pid/template.js"
    
    /**
     * Both mappings point at fixed pages and keep the default hideNavBar and isFullscreen of 1.
     */
    override fun getRouterMappings(): List<LynxRouterMapping> = listOf(
        LynxRouterMapping(
            routerName = "ClinicAppointmentPlusQuota",
            lynxUrl = "${getTemplateRoot()}/pages/plusQuota/template.js"
        ),
        LynxRouterMapping(
            routerName = "ClinicAppointmentPatientRequirement",
            lynxUrl = "${getTemplateRoot()}/pages/plusPatientRequirement/template.js"
        )
    )
}
