package com.bytedance.android.sdk.bdticketguard

/**
 * Asks the cert server, through the host's TicketGuardProvider, for the client cert of a CSR
 * and for the server cert; the answer's headers carry them. At once or on a background thread.
 */
internal object CertRequester {
    /** A placeholder host: the app points it at its account server. */
    @JvmField
    var certUrl: String = "https://api.clinic-app.example/ticket_guard/cert/"

    fun requestCert(csr: String?, needServerCert: Boolean, listener: CertListener, rightNow: Boolean) {
        val provider = TicketGuardRegistry.ticketGuard?.ticketGuardInitParam?.getProvider() ?: return
        val request = Runnable {
            val headers = mutableMapOf("x-ticket-need-server-cert" to if (needServerCert) "1" else "0")
            if (!csr.isNullOrEmpty()) {
                headers["x-ticket-csr"] = csr.replace("\n", "\\n")
            }
            val response = provider.post(1, certUrl, headers, null) ?: return@Runnable
            fun header(name: String) =
                response.headers.firstOrNull { it.name.equals(name, true) }?.value?.replace("\\n", "\n")
            listener.onCertUpdated(header("x-ticket-client-cert"), header("x-ticket-server-cert"))
        }
        if (rightNow) request.run() else Thread(request, "bd-ticket-guard-cert").start()
    }
}
