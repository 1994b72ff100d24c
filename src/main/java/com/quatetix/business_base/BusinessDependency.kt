package com.quatetix.business_base

/**
 * Host-supplied build facts, registered through DependencyHolder.setDependency before use.
 */
interface BusinessDependency {
    fun getVersionCode(): Int;
    fun getVersionName(): String;
    fun isDebug(): Boolean;
    fun isOverseas(): Boolean;
    fun getChannel(): String;
}
