/*
 * Event carrying an activation code, an amount, and messages for activation success and failure.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class ActivateParams(val code: String, val amount: String, val successDesc: String, val activateFailDesc: String): Event() {

}
