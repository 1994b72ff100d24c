package com.bytedance.ies.bullet.kit.resourceloader

import android.app.Application
import com.bytedance.ies.bullet.core.BulletEnvironment

/**
 * Where Bullet's resource loaders find the app: the Application that Bullet's start set.
 */
class ResourceLoaderProvider {
    companion object {
        fun getApplication(): Application? = BulletEnvironment.getInstance().application
    }
}
