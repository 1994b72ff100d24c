package com.android.ttcjpaysdk.ttcjpayapi

/** Told of the payer's actions in the cashier that the host wants to follow. */
interface ICustomActionListener {
    enum class ActionType { CASHIER_CONFIRM_CLICK }

    fun onAction(type: ActionType, params: Map<String, String>)
}
