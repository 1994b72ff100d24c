package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

/** A page finished opening the pay account. */
class OpenAccountParams : Event()
