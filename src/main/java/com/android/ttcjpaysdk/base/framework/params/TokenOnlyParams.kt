/*
 * Event holding a private, non-null token string that must be supplied at construction.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class TokenOnlyParams(private val token: String): Event() {

}
