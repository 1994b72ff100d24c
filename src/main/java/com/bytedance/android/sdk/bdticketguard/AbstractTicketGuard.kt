/*
 * Holds the init and certificate state that every guard variant shares, and starts it once in the
 * background. verify stores the init param and queues or answers the caller's callback. On the
 * first call only, it also starts a thread that runs the reflective tryInit hook and then the
 * subclass's init(true). In DefaultTicketGuard, that init fills initResult and the cached certs
 * and then calls notifyInitCallbacks. requestCertInternal asks CertRequester for certificates, and
 * on an update it stores them and reloads the caches through init(false).
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Log
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class AbstractTicketGuard : TicketGuard {

    /**
     * Set by every verify call. reportEvent always reads it, and logMessage reads it when
     * useCustomLogger is true, so either call throws UninitializedPropertyAccessException if it
     * comes before the first verify.
     */
    lateinit var ticketGuardInitParam: TicketGuardInitParam
        protected set
    /**
     * Flips from false to true once, so only the first verify starts the init thread.
     */
    private val started = AtomicBoolean(false)
    /**
     * Holds the callbacks queued before init finishes; this list's own monitor guards it together
     * with initFinished.
     */
    private val initCallbacks = mutableListOf<(Boolean) -> Unit>()
    var useCustomLogger: Boolean = false
    var initResult: Boolean = false
    private var initFinished = false

    @Volatile
    var serverCert: String? = null

    @Volatile
    @JvmField
    var clientCert: String? = null

    override fun verify(initParam: TicketGuardInitParam,
                        initCallback: ((Boolean) -> Unit)?) {
        ticketGuardInitParam = initParam
        // A callback that comes after init has finished is answered at once.
        initCallback?.takeIf {
            // Under the lock, either init has already finished or the callback gets queued; add on
            // a list always returns true, so a queued callback is not invoked here.
            synchronized(initCallbacks) { initFinished || !initCallbacks.add(it) }
        }?.invoke(initResult)
        if (started.compareAndSet(false, true)) {
            val runnable = Runnable {
                invokeTryInit()
                init(true)
            }
            Thread(runnable).start()
        }
    }

    abstract fun init(notifyCallbacks: Boolean): Unit

    fun notifyInitCallbacks() {
        logMessage("init callback, initResult=$initResult")
        synchronized(initCallbacks) {
            // Set in the same block as the snapshot, so any callback arriving later is answered
            // directly by verify instead of being queued and missed.
            initFinished = true
            // Only the copy is taken under the lock, so the callbacks run without holding it.
            initCallbacks.toList()
        }.forEach { it.invoke(initResult) }
    }

    companion object

    /**
     * Looks up TicketGuardInjectManager.tryInit by name and invokes it with a null receiver; if
     * that fails, the exception message is only logged and init continues.
     */
    private fun invokeTryInit() {
        try {
            Class.forName("com.bytedance.android.sdk.bdticketguard.TicketGuardInjectManager")
                .getMethod("tryInit").invoke(null)
        } catch (e: Exception) {
            logMessage(e.message ?: "")
        }
    }

    override fun getDeltaPublicKey(): String? {
        return clientCert
    }

    override fun setListener(listener: CertListener?) {
        requestCertInternal(listener, false)
    }

    /**
     * needClient is true when no delta public key is cached, and needServer when getServerCert
     * returns null; the cached serverCert is passed on only when the client key is missing. For
     * example, with a key cached and no server cert, needClient=false and needServer=true, and
     * null is sent.
     */
    fun requestCertInternal(c: CertListener?, rightNow: Boolean) {
        val needClient = getDeltaPublicKey().isNullOrEmpty()
        val needServer = getServerCert() == null
        val realServerCert = if (needClient) serverCert else null
        logMessage("requestCert, needClient=$needClient, needServer=$needServer")
        CertRequester.requestCert(realServerCert, needServer,
            object : CertListener {
                override fun onCertUpdated(deltaPublicKey: String?, csr: String?) {
                    updateCert(deltaPublicKey, csr)
                    // Reload the cached certs from the store.
                    init(false)
                    // The listener passed in is told last, after the store and the cached fields
                    // are both refreshed.
                    c?.onCertUpdated(deltaPublicKey, csr)
                }
            }, rightNow)
    }

    fun logMessage(msg: String) {
        // useCustomLogger stays false, so Log.d is used, until a subclass init sets it from the
        // provider.
        if (useCustomLogger) {
            ticketGuardInitParam.getLogger().debug("bd-ticket-guard", msg)
        } else {
            Log.d("bd-ticket-guard", msg)
        }
    }

    fun reportEvent(event: String, params: JSONObject) {
        ticketGuardInitParam.getEventReporter().report(event, params)
    }
}
