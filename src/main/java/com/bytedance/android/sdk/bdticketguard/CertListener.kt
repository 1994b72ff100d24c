package com.bytedance.android.sdk.bdticketguard

/**
 * Receives the certificates that a cert request brought: the client cert and the server cert.
 */
interface CertListener {
    fun onCertUpdated(deltaPublicKey: String?, csr: String?)
}
