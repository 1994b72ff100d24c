/*
 * Host-supplied contract for app identity, in-house flag and compliance mode.
 */
package com.quatetix.business_base

interface AuroraBusinessBaseDepend {
    fun getAppId(): Int
    fun getAppName(): String?
    fun isInHouse(): Boolean
    var isComplianceBasicMode:Boolean
}
