/*
 * Event holding a private token string that is allowed to be null.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class TokenParams(private val token: String?): Event() {

}
