package com.bytedance.android.annie.card.base

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The hosts a card trusts: the inner hosts (the host app's own pages, which get the common params
 * and the full bridge) and the outer hosts (partner pages that may open without a safe-link hint).
 * A pattern matches a host that equals it or ends with "." plus it.
 */
object HostTrustList {
    private val innerHosts = CopyOnWriteArrayList<String>()
    private val outerHosts = CopyOnWriteArrayList<String>()

    fun getInnerHosts(): List<String> = innerHosts

    fun getOuterHosts(): List<String> = outerHosts
}
