/*
 * Service that supplies a ContainerFragment, or null when there is none.
 */
package com.bytedance.android.annie.service.container

import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.service.AnnieService

interface ContainerProvider : AnnieService {
    fun getFragment(): ContainerFragment?
}
