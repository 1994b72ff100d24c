package com.quatetix.aurora_mssdk

import com.ss.android.deviceregister.e_2

/**
 * Only a did/iid update triggers a report. The other two callbacks do nothing.
 */
internal object ListenerFactory : () -> e_2.a_2 {
    override fun invoke(): e_2.a_2 {
        return object : e_2.a_2 {

            override fun a(did: String, iid: String) {
                reportScene("did-iid-update")
            }

            override fun a(newDevice: Boolean, newInstall: Boolean) {

            }

            override fun a(registered: Boolean) {

            }
        }
    }
}
