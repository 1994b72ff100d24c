package com.bytedance.ies.bullet.core.kit.service

import com.bytedance.ies.bullet.service.base.api.ApiModule

/**
 * A kit's service, registered on the Bullet start for its kit type.
 */
interface KitService : ApiModule
