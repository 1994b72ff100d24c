/*
 * Decides from a Bullet session's schema whether the Forest loader is used, which download engine
 * and bundle name apply, and whether preload is on. Each interface method defaults to a
 * ForestDefaults helper that is handed the provider itself, so an implementation can override any
 * one of them. The helpers read the typed SchemaSettings first, then the schema's raw string
 * params, then a fixed default. The ApiHandler overloads look up the session and call back into
 * the provider's session overload, so an override of that overload also covers them.
 */
package com.bytedance.ies.bullet.forest

import com.bytedance.ies.bullet.core.BulletSessionContext
import com.bytedance.ies.bullet.kit.resourceloader.loader.LoaderUtils
import com.bytedance.ies.bullet.service.base.api.ApiHandler
import com.bytedance.ies.bullet.service.schema.settings.SchemaSettings
import java.util.Locale

interface ForestInfoProvider {
  fun isForestLoader(session: BulletSessionContext?): Boolean = ForestDefaults.isForestLoader(this, session)

  fun isForestLoader(apiHandler: ApiHandler?): Boolean = ForestDefaults.isForestLoader(this, apiHandler)

  fun getDownloadEngine(session: BulletSessionContext?): String = ForestDefaults.getDownloadEngine(this, session)

  fun getBundleName(session: BulletSessionContext?): String? = ForestDefaults.getBundleName(this, session)

  /**
   * The match against "disable" is case-sensitive, so a mode of "DISABLE", or a null from an
   * overriding getPreloadMode, counts as enabled.
   */
  fun isPreloadEnabled(session: BulletSessionContext?): Boolean = getPreloadMode(session) != "disable"

  /**
   * The schema's preload mode ("disable" unless it sets one).
   */
  fun getPreloadMode(session: BulletSessionContext?): String? = ForestDefaults.isPreloadEnabled(this, session)

  object ForestDefaults {
    fun isForestLoader(
      provider: ForestInfoProvider,
      session: BulletSessionContext?
    ): Boolean {
      val settings = findSchemaConfig(provider, session)
      val loaderName =
        settings?.loaderName?.value ?: getSchemaValue(provider, session, "loader_name")

      // A null session or a missing loader name gives false, and lowercasing with Locale.ROOT lets
      // "Forest" or "FOREST" match.
      return loaderName?.lowercase(Locale.ROOT) == "forest"
    }

    fun isForestLoader(
      provider: ForestInfoProvider,
      apiHandler: ApiHandler?
    ): Boolean {
      return provider.isForestLoader(apiHandler?.findSession(BulletSessionContext::class.java))
    }

    fun getDownloadEngine(
      provider: ForestInfoProvider,
      session: BulletSessionContext?
    ): String {
      val settings = findSchemaConfig(provider, session)
      // For example, with no typed downloadEngine and no "forest_download_engine" param the result
      // is "downloader"; when both are present the typed value wins.
      return settings?.downloadEngine?.value ?: getSchemaValue(
        provider,
        session,
        "forest_download_engine"
      ) ?: "downloader"
    }

    fun getDownloadEngine(
      provider: ForestInfoProvider,
      apiHandler: ApiHandler?
    ): String {
      return provider.getDownloadEngine(apiHandler?.findSession(BulletSessionContext::class.java))
    }

    fun getBundleName(
      provider: ForestInfoProvider,
      session: BulletSessionContext?
    ): String? {
      return session?.sessionId
    }

    fun getBundleName(
      provider: ForestInfoProvider,
      apiHandler: ApiHandler?
    ): String? {
      return provider.getBundleName(apiHandler?.findSession(BulletSessionContext::class.java))
    }

    fun isPreloadEnabled(
      provider: ForestInfoProvider,
      session: BulletSessionContext?
    ): String {
      val settings = findSchemaConfig(provider, session)
      return settings?.enablePreload?.value
        ?: getSchemaValue(provider, session, "enable_preload") ?: "disable"
    }

    fun isPreloadEnabled(
      provider: ForestInfoProvider,
      apiHandler: ApiHandler?
    ): Boolean {
      return provider.isPreloadEnabled(apiHandler?.findSession(BulletSessionContext::class.java))
    }

    fun hasForestResource(
      provider: ForestInfoProvider,
      session: BulletSessionContext?
    ): Boolean {
      // True when "channel" and "bundle" both pass LoaderUtils.isValid, or when "prefix" alone
      // does; with a null session each param passed in is null.
      return ((LoaderUtils.isValid(getSchemaValue(provider, session, "channel")) && LoaderUtils.isValid(
        getSchemaValue(
          provider,
          session,
          "bundle"
        )
      )) || LoaderUtils.isValid(getSchemaValue(provider, session, "prefix")))
    }

    private fun findSchemaConfig(provider: ForestInfoProvider, session: BulletSessionContext?): SchemaSettings? {
      // A schema source of any other type, or a missing schema, gives null, which sends callers on
      // to the raw params.
      return session?.schemaData?.source as? SchemaSettings
    }

    private fun getSchemaValue(provider: ForestInfoProvider, session: BulletSessionContext?, key: String): String? {
      return session?.schemaData?.data?.params?.get(key)
    }
  }
}
