/*
 * Keeps a stack of tokens with string extras for each thread. Code pushes a token before some
 * work, reads the innermost one, and pops it afterwards, all on the same thread.
 */
package com.bytedance.timonbase

import java.util.Stack
import kotlin.concurrent.getOrSet

object TimonTokenStack {

    // Each thread keeps its own stack of pushed tokens.
    private val threadLocal = ThreadLocal<Stack<TokenItem>>()

    @JvmStatic
    fun push(token: String) {
        push(token, mapOf())
    }

    @JvmStatic
    fun push(token: String, extras: Map<String, String>) {
        // Creates this thread's stack on its first push.
        val tokenStack = threadLocal.getOrSet { Stack() }
        val currentTokenId = TokenItem(token, extras)
        tokenStack.push(currentTokenId)
    }

    @JvmStatic
    fun pop(token: String) {
        // Pops the top item whatever it holds, because the token argument is never compared. With
        // no stack this does nothing, but an emptied stack throws EmptyStackException.
        val currentTokenId = threadLocal.get()
        currentTokenId?.pop()
    }

    fun currentToken(): TokenItem? {
        val currentTokenId = threadLocal.get()
        // Returns null both when this thread never pushed and when its stack has been emptied.
        if (currentTokenId?.isEmpty() == true) return null
        return currentTokenId?.peek()
    }


    data class TokenItem(val value: String, val extras: Map<String, String>)
}
