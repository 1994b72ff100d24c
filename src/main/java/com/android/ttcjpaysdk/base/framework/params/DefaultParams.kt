/*
 * An Event subclass with no fields or members beyond the base type.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class DefaultParams : Event() {
}
