/*
 * Host-supplied app facts: version, debug flag, channel, and two boolean queries.
 */
package com.quatetix.business_base

interface BusinessDependency {
    val versionCode: Int
    val versionName: String
    val isDebug: Boolean
    fun isOverseas(): Boolean;
    val channel: String
    fun isPrivacyConsented(): Boolean
}
