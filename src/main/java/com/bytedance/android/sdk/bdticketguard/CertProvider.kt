/*
 * Reads certificates, a CSR, a delta public key, signatures and decrypted data from a content
 * provider, and writes certificate updates back to it. Each operation is a path under the
 * authority that AuthorityResolver gives for the context. Every method first passes its arguments
 * to PatchProxy with the shared quickRedirect; when that reports isSupported, its result is
 * returned and the provider is not touched. Otherwise reads go through buildUri, then queryCursor,
 * then the cursor's first row, and the cursor is closed in every case. Writes go through buildUri
 * and updateUri, and their data travels only as query parameters.
 */
package com.bytedance.android.sdk.bdticketguard

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import android.util.Pair
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CertProvider(private val context: Context) {
    /**
     * Resolved once at construction, so every URI this instance builds uses the same authority.
     */
    private val authority = AuthorityResolver.resolve(context)

    private fun buildUri(method: String, params: Map<String, String>? = null): Uri {
        val result = PatchProxy.proxy(arrayOf(method, params), this, quickRedirect, false, 13818)
        if (result.isSupported) {
            return result.result as Uri
        }
        val uri = Uri.parse("content://$authority/$method")
        // Null or empty params give the bare path URI with no query part.
        if (params.isNullOrEmpty()) return uri
        val builder = uri.buildUpon()
        // Parameters are appended in map iteration order, which for mapOf and mutableMapOf is
        // insertion order.
        params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build()
    }

    private fun log(message: String) {
        if (PatchProxy.proxy(arrayOf(message), this, quickRedirect, false, 13817).isSupported) return
        TicketGuardRegistry.log(message)
    }

    private fun queryCursor(uri: Uri): Cursor? {
        val result = PatchProxy.proxy(arrayOf(uri), this, quickRedirect, false, 13810)
        if (result.isSupported) {
            return result.result as Cursor?
        }
        // No projection, selection or sort order is passed, so the provider decides the columns;
        // the result may be null.
        return context.contentResolver.query(uri, null, null, null, null)
    }

    /**
     * Returns the named column of the first row, or null when the cursor is null or empty. A
     * missing column makes getColumnIndexOrThrow throw, and that exception, like any other, is
     * logged and turned into null.
     */
    private fun queryString(method: String, column: String): String? {
        val result = PatchProxy.proxy(arrayOf(method, column), this, quickRedirect, false, 13813)
        if (result.isSupported) {
            return result.result as String?
        }
        var cursor: Cursor? = null
        return try {
            cursor = queryCursor(buildUri(method))
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndexOrThrow(column))
            } else null
        } catch (e: Exception) {
            log("get $column from provider failed, e=${Log.getStackTraceString(e)}")
            null
        } finally {
            // Runs on success and failure alike, so no path leaks the cursor.
            cursor?.close()
        }
    }

    // Polls the provider every 500 ms until it reports that initialization has finished.
    fun awaitInitStatus(): Pair<Boolean, Boolean> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 13814)
        if (result.isSupported) {
            return result.result as Pair<Boolean, Boolean>
        }
        var initFinish = false
        // Only a row with init_result 1 sets this, so a null cursor or an exception yields (true,
        // false).
        var initResult = false
        // Blocks the calling thread. The loop ends only when initFinish becomes true, so a
        // provider that keeps answering init_finish 0 keeps it polling.
        while (true) {
            var cursor: Cursor? = null
            try {
                cursor = queryCursor(buildUri("init_status"))
                when {
                    // A null cursor counts as finished, so polling stops when the provider cannot
                    // be reached.
                    cursor == null -> {
                        log("get initStatus from provider failed, cursor==null")
                        initFinish = true
                    }

                    // An empty cursor matches neither branch and leaves initFinish false, so the
                    // loop polls again.
                    cursor.moveToFirst() -> {
                        initFinish = cursor.getInt(cursor.getColumnIndexOrThrow("init_finish")) == 1
                        initResult = cursor.getInt(cursor.getColumnIndexOrThrow("init_result")) == 1
                    }
                }
            } catch (e: Exception) {
                log("get initStatus from provider failed, e=${Log.getStackTraceString(e)}")
                initFinish = true
            } finally {
                cursor?.close()
            }
            if (initFinish) break
            Thread.sleep(500)
        }
        // After the loop the first element is always true. A row with init_finish=1 and
        // init_result=0 gives (true, false).
        return Pair(initFinish, initResult)
    }

    fun getCsr(): String? {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 13821)
        if (result.isSupported) {
            return result.result as String?
        }
        return queryString("query_csr", "csr")
    }

    fun getClientCert(): String? {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 13812)
        if (result.isSupported) {
            return result.result as String?
        }
        return queryString("query_client_cert", "client_cert")
    }

    fun getServerCert(): ServerCert? {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 13809)
        if (result.isSupported) {
            return result.result as ServerCert?
        }
        var cursor: Cursor? = null
        return try {
            cursor = queryCursor(buildUri("query_server_cert"))
            if (cursor != null && cursor.moveToFirst()) {
                val serverCert = cursor.getString(cursor.getColumnIndexOrThrow("server_cert_string"))
                val serialNumber = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"))
                val publicKey = cursor.getString(cursor.getColumnIndexOrThrow("public_key"))
                // All three columns must be non-empty. For example, an empty public_key returns
                // null even when the other two are present.
                if (serverCert.isNullOrEmpty() || serialNumber.isNullOrEmpty() || publicKey.isNullOrEmpty()) {
                    null
                } else {
                    ServerCert(serverCert, serialNumber, publicKey)
                }
            } else null
        } catch (e: Exception) {
            log("get server cert from provider failed, e=${Log.getStackTraceString(e)}")
            null
        } finally {
            cursor?.close()
        }
    }

    fun sign(unsigned: String, path: String): String? {
        val result = PatchProxy.proxy(arrayOf(unsigned, path), this, quickRedirect, false, 13826)
        if (result.isSupported) {
            return result.result as String?
        }
        var cursor: Cursor? = null
        return try {
            // The text to sign and the path are sent as query parameters; the answer is the
            // encoded_signed column of the first row.
            cursor = queryCursor(buildUri("sign", mapOf("unsigned" to unsigned, "path" to path)))
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndexOrThrow("encoded_signed"))
            } else null
        } catch (e: Exception) {
            log("sign from provider failed, e=${Log.getStackTraceString(e)}")
            null
        } finally {
            cursor?.close()
        }
    }

    fun decrypt(content: ByteArray): ByteArray? {
        val result = PatchProxy.proxy(arrayOf(content), this, quickRedirect, false, 13820)
        if (result.isSupported) {
            return result.result as ByteArray?
        }
        var cursor: Cursor? = null
        return try {
            // The bytes become a String in the platform default charset, which is UTF-8 on
            // Android, so they can travel as a query parameter. The decrypted column is turned
            // back with toByteArray in the same charset.
            cursor = queryCursor(buildUri("decrypt", mapOf("content" to String(content))))
            if (cursor != null && cursor.moveToFirst()) {
                val decryptedString =
                        cursor.getString(cursor.getColumnIndexOrThrow("decrypted"))
                decryptedString.toByteArray()
            } else null
        } catch (e: Exception) {
            log("get decrypt data from provider failed, e=${Log.getStackTraceString(e)}")
            null
        } finally {
            cursor?.close()
        }
    }

    fun getDeltaPublicKey(): String? {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 13825)
        if (result.isSupported) {
            return result.result as String?
        }
        return queryString("delta_public_key", "delta_public_key")
    }

    private fun updateUri(uri: Uri): Int {
        val result = PatchProxy.proxy(arrayOf(uri), this, quickRedirect, false, 13815)
        if (result.isSupported) {
            return result.result as Int
        }
        // Sends empty ContentValues with no selection, so the provider acts only on the URI path
        // and query. The returned row count is ignored by updateCert and clearServerCert.
        return context.contentResolver.update(uri, ContentValues(), null, null)
    }

    fun updateCert(clientCert: String?, serverCert: String?) {
        if (PatchProxy.proxy(
                        arrayOf(clientCert, serverCert),
                        this,
                        quickRedirect,
                        false,
                        13819
                )
                        .isSupported
        )
                return
        // Nothing is sent when both are null or empty. Otherwise only the non-empty values become
        // parameters; for example ("c", null) sends update_cert?client_cert=c.
        if (clientCert.isNullOrEmpty() && serverCert.isNullOrEmpty()) return
        val params = mutableMapOf<String, String>()
        if (!clientCert.isNullOrEmpty()) {
            params["client_cert"] = clientCert
        }
        if (!serverCert.isNullOrEmpty()) {
            params["server_cert"] = serverCert
        }
        updateUri(buildUri("update_cert", params))
    }

    fun clearServerCert() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 13811).isSupported) return
        // Sends no parameters; the path alone names the operation.
        updateUri(buildUri("clear_server_cert"))
    }

    companion object {
        /**
         * Shared by every instance and passed to PatchProxy at the start of each method call.
         */
        @JvmField var quickRedirect: ChangeQuickRedirect? = null;

    }
}
