/*
 * Runs the guard's work in this process by handing each call to the process-wide
 * TicketGuardCertStore singleton. init stores the key pair's init result, fills the cached
 * certificate fields only when that result is true, and notifies the init callbacks only when
 * asked to.
 */
package com.bytedance.android.sdk.bdticketguard

/**
 * TicketGuard used when TicketGuardCompat.isCompat is true: the same work as DefaultTicketGuard,
 * on the in-process TicketGuardCertStore instead of the provider.
 */
internal class SecondaryTicketGuard : AbstractTicketGuard() {
    /**
     * Lazy, so the init param's context is read only on first use of the store; the store itself
     * is shared by everything in the process that calls get.
     */
    private val store by lazy { TicketGuardCertStore.get(ticketGuardInitParam.getContext()) }

    override fun init(notifyCallbacks: Boolean) {
        useCustomLogger = true
        initResult = store.init()
        if (initResult) {
            serverCert = store.getCsr()
            clientCert = store.getClientCert()
        }
        if (notifyCallbacks) {
            notifyInitCallbacks()
        }
    }

    override fun getServerCert(): ServerCert? = store.getServerCert()

    override fun queryString(unsigned: String, path: String): String? = store.sign(unsigned, path)

    override fun getCsr() {
        store.clearServerCert()
    }

    override fun decrypt(content: ByteArray): ByteArray? = store.decrypt(content)

    override fun getClientCert(): String? = store.getDeltaPublicKey()

    override fun updateCert(clientCert: String?, serverCert: String?) {
        store.updateCert(clientCert, serverCert)
    }
}
