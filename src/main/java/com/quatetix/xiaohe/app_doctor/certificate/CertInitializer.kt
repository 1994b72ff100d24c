package com.quatetix.xiaohe.app_doctor.certificate

import android.app.Application
import com.ss.android.cert.manager.b_2
import com.ss.android.cert.manager.d_2

/**
 * 注册认证服务并写入配置
 */
object CertInitializer {
    fun init(application: Application) {
        // Both services are registered before the config is applied at the end.
        d_2.a().a(com.ss.android.bytedcert.a_2())
        d_2.a().a(com.ss.android.cert.a.a_2().apply { a(application) })

        val config = b_2()
            .a(
                b_2.b_3(
                    false,
                    null
                )
            )
        config.a(true)

        com.ss.android.cert.manager.a_2.a(config)
    }
}
