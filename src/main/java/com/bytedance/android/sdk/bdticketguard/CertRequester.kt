package com.bytedance.android.sdk.bdticketguard

/**
 * Asks the host's TicketGuardProvider for certificates, at once or on a background thread.
 */
internal object CertRequester {
    fun requestCert(csr: String?, needServerCert: Boolean, listener: CertListener, rightNow: Boolean) {
        val provider = TicketGuardRegistry.ticketGuard?.ticketGuardInitParam?.getProvider() ?: return
        val request = Runnable { provider.requestCert(csr, needServerCert, listener) }
        if (rightNow) request.run() else Thread(request, "bd-ticket-guard-cert").start()
    }
}
