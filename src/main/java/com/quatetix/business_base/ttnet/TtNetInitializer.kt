/*
 * Sets up the network stack and downloader for one Application and adds per-request environment
 * headers. initNetwork installs dependencies, pre-initialises the Cronet kernel, runs tryInitTTNet
 * and then initialises Downloader with fixed settings. setEnvConfig copies the environment into
 * the shared state in TtNetConfigKt, and the registered addEnvHeaders reads that state again on
 * every request, so later setConfig calls take effect. setHosts must run before
 * setCronetEnabled(true), because the host list is only read there; setCronetEnabled(false) only
 * stores false.
 */
package com.quatetix.business_base.ttnet

import android.app.Application
import android.text.TextUtils
import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.client.Header
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.config.AppConfig
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ttnet.org.chromium.base.ThreadUtils
import org.json.JSONObject

class TtNetInitializer(private val application: Application) {

    private var hosts: List<String>? = null

    private var cronetEnabled = false

    fun setDebugEnabled(debug: Boolean) {
        TtnetConfig.instance.setOpaqueDataEnabled(debug)
    }

    fun initNetwork(debugMode: Boolean, bulletPadding: Boolean) {
        ThreadUtils.setThreadAssertsDisabledForTesting(true)

        // The same flag is also passed to tryInitTTNet as its last argument.
        if (bulletPadding) {
            TTNetInit.setFirstRequestWaitTime(0)
        }

        TTNetInit.setTTNetDepend(TtnetDependencies(application, debugMode))
        TTNetInit.preInitCronetKernel()
        TTNetInit.tryInitTTNet(
            application,
            application,
            TtNetRequestCallback(),
            DecodeArea,
            null,
            true,
            bulletPadding
        )

        com.bytedance.common.utility.h.a(com.bytedance.article.common.network.a_2())

        val origin = com.ss.android.socialbase.downloader.downloader.g(application)
        // Builds {"bugfix":{"switch_not_auto_boot_service":1}}, which withSettings hands back
        // unchanged.
        val settings = JSONObject()
        val setting = JSONObject()
        setting.put("switch_not_auto_boot_service", 1)
        settings.put("bugfix", setting)
        origin.a(caller@{ withSettings(settings) })
        Downloader.init(origin)
    }

    fun setEnvConfig(useBoe: Boolean, usePpe: Boolean, boeEnv: String?, ppeEnv: String?) {
        // With both flags false, the shared state keeps its old values and no header callback is
        // registered.
        if (!useBoe && !usePpe) return
        setConfig(useBoe, usePpe, boeEnv, ppeEnv)
        com.bytedance.ttnet.g.d_2.a(caller@{ addEnvHeaders(it) })
    }

    /**
     * Rebuilds the request with its existing headers plus the environment ones. BOE takes
     * precedence: when both flags are set, only BOE is checked, and an empty BOE name adds
     * nothing. Example: useBoe false, usePpe true and ppeEnv "x" give X-Tt-Env: x and x-use-ppe:
     * 1.
     */
    private fun addEnvHeaders(chain: com.bytedance.retrofit2.d.a_2.a_3): aa<*> {
        val request = chain.a()
        val newHeaders: MutableList<Header> = mutableListOf()
        val headers = request.c()
        newHeaders.addAll(headers)
        if (isBoeEnabled()) {
            if (!TextUtils.isEmpty(getBoeEnv())) {
                newHeaders.add(Header("X-Tt-Env", getBoeEnv()))
            }
        } else if (isPpeEnabled()) {
            if (!TextUtils.isEmpty(getPpeEnv())) {
                newHeaders.add(Header("X-Tt-Env", getPpeEnv()))
                newHeaders.add(Header("x-use-ppe", "1"))
            }
        }
        return chain.a(request.l().a(newHeaders).a())
    }

    fun setHosts(hosts: List<String>?) {
        this.hosts = hosts
    }

    fun setCronetEnabled(cronet: Boolean) {
        this.cronetEnabled = cronet
        if (this.cronetEnabled) {
            TtnetConfig.instance.setBypassHostList(hosts)
            org.chromium.d_2.a().setAdapter(TtnetConfig.instance)
            org.chromium.c_2.a().a(TtnetConfig.instance)
            AppConfig.a(application).a(true)
        }
    }

    fun setBoeEnabled(boe: Boolean) {
        setBoeFlag(application, boe)
    }

    // 设置一些默认配置，e.g: Downloader  bugfix
    private fun withSettings(settings: JSONObject): JSONObject = settings

}
