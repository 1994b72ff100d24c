package com.android.ttcjpaysdk.base.ui.dialog

/** The cashier's common dialog under the name the counter screens use. */
typealias CJPayDialog = CJPayCommonDialog
