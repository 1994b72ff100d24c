/*
 * Base type for everything posted through EventBus; subclasses define event kinds.
 */
package com.android.ttcjpaysdk.base.event

open class Event
