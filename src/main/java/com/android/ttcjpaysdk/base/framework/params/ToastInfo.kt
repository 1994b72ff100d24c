/*
 * Event carrying a mutable integer code and toast message, which default to zero and empty.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class ToastInfo(@JvmField var code: Int = 0, @JvmField var toastMsg: String = ""): Event() {

}
