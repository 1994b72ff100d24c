package com.bytedance.android.sdk.bdticketguard

/**
 * Host network for certificates: sends the CSR (null when a client cert is cached) to the
 * account server and hands the client and server certs it answers to the listener.
 */
interface TicketGuardProvider {
    fun requestCert(csr: String?, needServerCert: Boolean, listener: CertListener)
}
