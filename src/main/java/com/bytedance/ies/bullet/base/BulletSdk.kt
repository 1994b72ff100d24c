package com.bytedance.ies.bullet.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.bullet.core.ActivityTracker
import com.bytedance.ies.bullet.core.BulletEnvironment
import com.bytedance.ies.bullet.forest.ForestPreloader
import com.bytedance.ies.bullet.forest.toForestGeckoConfig
import com.bytedance.forest.Forest
import com.bytedance.forest.model.ForestConfig
import com.bytedance.ies.bullet.service.base.ActivityProvider
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.BulletServiceExtension
import com.bytedance.ies.bullet.service.base.api.ApiModule
import com.bytedance.ies.bullet.service.base.locator.ServiceLocator
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig
import com.bytedance.ies.bullet.service.context.ContextProviderRegistry

/**
 * Bullet's start, as the app calls it (`BulletSdk.initialize(config)`): takes a bid's [InitializeConfig], sets up the
 * environment (application, enabled), tracks the app's activities, makes the Forest that preloads its pages'
 * resources from its resource loader config and publishes the config's services to the service locator under the
 * interfaces they were registered for.
 */
class BulletSdk private constructor() {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun initialize(config: InitializeConfig) {
            BulletEnvironment.getInstance().apply {
                application = config.application
                enabled = config.enabled ?: true
            }
            ActivityTracker.register(config.application)
            config.resourceLoaderConfig?.let {
                ForestPreloader.forest = Forest(config.application, ForestConfig(it.geckoDomain,
                    it.geckoConfig.toForestGeckoConfig(it.appId, it.appVersion, it.deviceId.orEmpty(), it.region)))
            }
            config.serviceRegistry.getAll().forEach { (name, service) ->
                val type = Class.forName(name, false, service.javaClass.classLoader) as Class<ApiModule>
                ServiceLocator.register(type, service)
            }
            BulletLogger.printLog("initialized bid ${config.bid}")
        }

        /**
         * Bullet's route open (`BulletSdk.open(context, uri, config)`): starts the host's container activity
         * registered at start (else the app's activity that handles the schema) with the schema as
         * data, the config's extras and activity options; false when none handles it.
         */
        fun open(context: Context, uri: Uri, config: RouterOpenConfig): Boolean {
            val page = (ServiceLocator.get(BulletServiceExtension::class.java) as? ActivityProvider)?.activityClass
            val intent = (if (page != null) Intent(context, page).setData(uri) else Intent(Intent.ACTION_VIEW, uri))
                .setPackage(context.packageName).putExtras(config.getExtras())
            if (intent.resolveActivity(context.packageManager) == null) return false
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent, config.activityOptions)
            return true
        }

        /**
         * Bullet's close of a container (`BulletSdk.close(containerID)`): finishes the page (the activity in the
         * container's context registry); false when no page holds that id.
         */
        fun close(containerID: String): Boolean {
            val page = ContextProviderRegistry.getProvider(containerID).getInstance(Context::class.java) as? Activity ?: return false
            page.finish()
            return true
        }
    }
}
