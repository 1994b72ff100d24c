/*
 * Declares a ticket guard's operations: setting a certificate listener, verifying with an init
 * parameter and an optional callback, and reading or updating certificates, the CSR, the delta
 * public key and decrypted content.
 */
package com.bytedance.android.sdk.bdticketguard

interface TicketGuard {
    fun setListener(listener: CertListener?)
    fun verify(param: TicketGuardInitParam, callback: ((Boolean) -> Unit)?)
    fun queryString(method: String, column: String): String?
    fun getCsr()
    @Throws(Exception::class)
    fun getClientCert(): String?
    fun getServerCert(): ServerCert?
    fun getDeltaPublicKey(): String?
    @Throws(Exception::class)
    fun decrypt(content: ByteArray): ByteArray?
    fun updateCert(clientCert: String?, serverCert: String?)
}
