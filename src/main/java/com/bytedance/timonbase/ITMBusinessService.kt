/*
 * Declares a contract whose single method reports the implementer's business name.
 */
package com.bytedance.timonbase

interface ITMBusinessService {
    fun businessName(): String
}
