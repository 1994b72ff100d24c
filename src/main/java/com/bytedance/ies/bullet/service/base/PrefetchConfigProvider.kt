/*
 * API module exposing prefetch settings, which may be null.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.ApiModule

interface PrefetchConfigProvider : ApiModule {

    val prefetchConfig: BulletSettings?
}
