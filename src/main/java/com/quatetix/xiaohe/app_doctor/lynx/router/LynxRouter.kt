/*
 * Routes schema URLs to Lynx pages through BulletSdk. Channel configs are built once when the
 * companion is initialized and are keyed by channel name. initRouterMappings copies their router
 * mappings into a shared map keyed by router name, so openSchema finds mapped routes only after
 * that call. openSchema first looks up the URL's last path segment in that map and opens the
 * mapped template as a Lynx URI. Failing that, a URL that is already a Lynx schema is opened as
 * is, and anything else returns false.
 */
package com.quatetix.xiaohe.app_doctor.lynx.router

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.core.app.ActivityOptionsCompat
import com.quatetix.xiaohe.app_doctor.annie.AnnieLogger
import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig

class LynxRouter private constructor() {
    
    companion object {
        val instance = LynxRouter()
        
        private val routerMappings = mutableMapOf<String, LynxRouterMapping>()
        private val channelConfigs = DoctorLynxConfig().let { config ->
            mapOf<String, LynxChannelConfig>(config.getChannel() to config)
        }
    }
    
    /**
     * A later mapping with the same router name overwrites an earlier one, and calling this again
     * rewrites the same entries.
     */
    fun initRouterMappings() {
        AnnieLogger.log("initLynxBehavior")
        channelConfigs.values.forEach { config ->
            config.getRouterMappings().forEach { mapping ->
                routerMappings[mapping.routerName] = mapping
            }
        }
    }
    
    fun isXiaoheDoctorSchema(schema: String): Boolean {
        val uri = parseUri(schema) ?: return false
        return uri.scheme == "xiaohedoctor"
    }
    
    fun isLynxSchema(schema: String): Boolean {
        val uri = parseUri(schema) ?: return false
        return uri.scheme == "sslocal" && uri.authority == "lynxview"
    }
    
    fun openSchema(context: Context, openUrl: String, extras: Map<String, Any?>?): Boolean {
        val builder = buildSchemaUriBuilder(openUrl, extras)
        if (builder == null) {
            if (isLynxSchema(openUrl)) {
                val uri = parseUri(openUrl) ?: return false
                AnnieLogger.log("handleRouterForLynx $openUrl $extras $uri")
                BulletSdk.open(context, uri, buildRouterConfig(context, extras))
                return true
            }
            return false
        }
        AnnieLogger.log("handleRouterForLynx $openUrl $extras")
        BulletSdk.open(context, builder.build(), buildRouterConfig(context, extras))
        return true
    }
    
    fun resolveTemplateUrl(channel: String, pid: String): String? =
        channelConfigs[channel]?.getTemplateUrl(pid)
    
    fun buildLynxUriBuilder(lynxUrl: String, extras: Map<String, Any?>? = null): Uri.Builder {
        val builder = Uri.Builder()
            .scheme("sslocal")
            .authority("lynxview")
            .appendQueryParameter("url", lynxUrl)
        extras?.forEach { builder.appendQueryParameter(it.key, it.value.toString()) }
        return builder
    }
    
    /**
     * Scene transition options are added only for an Activity context. _animated is false only
     * when extras maps it to the string "0"; the number 0 is not equal to "0", so it leaves
     * animation on.
     */
    private fun buildRouterConfig(context: Context, extras: Map<String, Any?>?): RouterOpenConfig {
        val bundle = if (context is Activity) ActivityOptionsCompat.makeSceneTransitionAnimation(context).toBundle() else null
        return RouterOpenConfig().apply {
            this.setActivityOptions(bundle)
            this.getExtras().putBoolean("_animated", extras?.get("_animated") != "0")
        }
    }
    
    private fun parseUri(url: String): Uri? = runCatching { Uri.parse(url) }.getOrNull()
    
    private fun buildSchemaUriBuilder(schema: String, extras: Map<String, Any?>?): Uri.Builder? =
        parseUri(schema)?.let { uri -> buildFromRouterMapping(uri, extras) }
    
    private fun buildFromRouterMapping(uri: Uri, extras: Map<String, Any?>?): Uri.Builder? =
        routerMappings[uri.pathSegments?.lastOrNull()]?.let { buildLynxUriBuilder(it.lynxUrl, extras) }
}
