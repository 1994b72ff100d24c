/*
 * Backs each TicketGuard call with a CertProvider built from the init param's context. init blocks
 * on the provider's init status and takes the logger flag and the result from it. Only on success
 * does it copy the provider's CSR and client cert into the shared cached fields.
 */
package com.bytedance.android.sdk.bdticketguard

/**
 * Default implementation of TicketGuard, used when [TicketGuardCompat.isCompat] returns false.
 */
internal class DefaultTicketGuard : AbstractTicketGuard() {

    /**
     * Lazy, so the context is read only after verify has set ticketGuardInitParam.
     */
    private val providerHelper by lazy {
        CertProvider(ticketGuardInitParam.getContext())
    }

    override fun init(notifyCallbacks: Boolean) {
        val pair = providerHelper.awaitInitStatus()
        useCustomLogger = pair.first
        initResult = pair.second
        if (initResult) {
            serverCert = providerHelper.getCsr()
            clientCert = providerHelper.getClientCert()
        }
        if (notifyCallbacks) {
            notifyInitCallbacks()
        }
    }

    override fun getServerCert(): ServerCert? {
        return providerHelper.getServerCert()
    }

    override fun queryString(unsigned: String, path: String): String? {
        return providerHelper.sign(unsigned, path)
    }

    override fun getCsr() {
        providerHelper.clearServerCert()
    }

    override fun decrypt(content: ByteArray): ByteArray? {
        return providerHelper.decrypt(content)
    }

    override fun getClientCert(): String? {
        return providerHelper.getDeltaPublicKey()
    }

    override fun updateCert(clientCert: String?, serverCert: String?) {
        providerHelper.updateCert(clientCert, serverCert)
    }
}
