/*
 * Holds the host-supplied BusinessDependency for global access; setDependency must run before
 * getDefaultDependency, which otherwise throws NullPointerException.
 */
package com.quatetix.business_base

object DependencyHolder {
    private var dependency: BusinessDependency? = null;

    /**
     * Caches the first value it reads; later setDependency calls change getDependency() but not
     * this.
     */
    private val lazyDependency: Lazy<BusinessDependency> = lazy {
        dependency!!
    }

    public fun getDependency() = dependency;
    
    public fun setDependency(depend: BusinessDependency)  {
        dependency = depend;
    }

    @JvmStatic
    public fun getDefaultDependency(): BusinessDependency {
        return lazyDependency.value
    }
}
