/*
 * Turns a server certificate string into a ServerCert holding the original text, the serial number
 * and a hex form of its elliptic-curve public key, reporting each parse attempt's success or
 * failure to TicketGuardMonitor.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Log
import com.google.gson.annotations.SerializedName
import java.security.interfaces.ECPublicKey

data class ServerCert constructor(
    @SerializedName("cert_string")
    val certString: String,
    @SerializedName("serial_number")
    val serialNumber: String,
    @SerializedName("public_key")
    val publicKey: String,
) {

    companion object {

        /**
         * Returns null for empty input without reporting anything; every other failure is reported
         * once with a reason before null is returned.
         */
        fun parse(certString: String): ServerCert? {
            if (certString.isEmpty()) {
                return null
            }
            var errorMessage: String? = null
            try {
                val cert = TicketGuardHelper.KeyHelper.parseCertificate(certString.toByteArray())
                if (cert != null) {
                    val publicKey = cert.publicKey
                    if (publicKey is ECPublicKey) {
                        // The serial number is kept as the decimal string of the certificate's
                        // BigInteger serial.
                        val serialNumber = cert.serialNumber.toString()
                        val publicKeyHex = TicketGuardHelper.KeyHelper.encodePublicKeyHex(publicKey)
                        TicketGuardRegistry.log("snNumber=$serialNumber, serverPubKey=$publicKeyHex")
                        TicketGuardMonitor.reportParseServer(true, null)
                        return ServerCert(certString, serialNumber, publicKeyHex)
                    } else {
                        errorMessage = "certificate's public key is not ECPublicKey"
                    }
                } else {
                    errorMessage = "parse certificate failed without exception"
                }
            } catch (e: Throwable) {
                // A thrown error's full stack trace becomes the reported reason and is also
                // logged.
                errorMessage = Log.getStackTraceString(e)
                TicketGuardRegistry.log(Log.getStackTraceString(e))
            }
            // Reached by all three failure cases: a null certificate, a non-EC key or an
            // exception.
            TicketGuardMonitor.reportParseServer(false, errorMessage)
            return null
        }
    }
}
