package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

/** Binding a card opened the pay account; code is the page's result code. */
class BindCardOpenAccountParams(@JvmField val code: String?) : Event()
