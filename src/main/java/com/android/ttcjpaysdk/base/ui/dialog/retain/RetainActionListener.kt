/*
 * Four dialog callbacks: an action with an Int flag, plus show, close and event notices that each
 * get a Boolean, a trade type and the keep-dialog JSON.
 */
package com.android.ttcjpaysdk.base.ui.dialog.retain

import org.json.JSONObject

interface RetainActionListener {
    fun onDialogAction(flag: Int, keepDialogParams: JSONObject)
    fun onDialogShow(isActivate: Boolean, tradeType: Int, keepDialogParams: JSONObject)
    fun onDialogClose(isActivate: Boolean, tradeType: Int, keepDialogParams: JSONObject)
    fun onDialogEvent(status: Boolean, tradeType: Int, keepDialogParams: JSONObject)
}
