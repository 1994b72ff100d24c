/*
 * An Event subclass with no fields, so its class alone tells receivers what it is.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class LoadParams(): Event() {

}
