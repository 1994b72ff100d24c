/*
 * Implements ContainerProvider by always returning null, so callers of this implementation never
 * receive a fragment.
 */
package com.bytedance.android.annie.service.container

import com.bytedance.android.annie.container.fragment.ContainerFragment

class ContainerProviderImpl : ContainerProvider {

    override fun getFragment(): ContainerFragment? {
        return null
    }
}
