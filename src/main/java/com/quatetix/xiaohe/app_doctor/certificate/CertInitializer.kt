/*
 * Registers an activity verifier and a verifier adapter with the certificate SDK, then builds a
 * config with verification enabled and hands it to the config manager.
 */
package com.quatetix.xiaohe.app_doctor.certificate

import android.app.Application
import com.ss.android.cert.manager.CertConfig
import com.ss.android.cert.manager.CertSdk

/**
 * 注册认证服务并写入配置
 */
object CertInitializer {
    fun init(application: Application) {
        CertSdk.getInstance().setActivityVerifier(com.ss.android.bytedcert.CertServiceImpl())
        // The adapter's ensureInstalled runs with the application before the adapter is
        // registered.
        CertSdk.getInstance().setVerifier(com.ss.android.cert.zim.ZimCertAdapter().apply { ensureInstalled(application) })

        val config = CertConfig()
            .setParams(
                CertConfig.CertParams(
                    false,
                    null
                )
            )
        config.setVerifyEnabled(true)

        com.ss.android.cert.manager.CertConfigManager.getInstance().setConfig(config)
    }
}
