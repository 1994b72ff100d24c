/*
 * Implements every RetainActionListener callback as a no-op returning Unit, so it works as a
 * default listener or as a base that overrides only the callbacks it needs.
 */
package com.android.ttcjpaysdk.base.ui.dialog.retain

import org.json.JSONObject

open class RetainActionAdapter: RetainActionListener {
    override fun onDialogAction(flag: Int, keepDialogParams: JSONObject) = Unit
    override fun onDialogShow(isActivate: Boolean, tradeType: Int, keepDialogParams: JSONObject) = Unit
    override fun onDialogClose(isActivate: Boolean, tradeType: Int, keepDialogParams: JSONObject) = Unit
    override fun onDialogEvent(status: Boolean, tradeType: Int, keepDialogParams: JSONObject) = Unit
}
