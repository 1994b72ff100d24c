/*
 * Open subclass of LatchTracker that adds no members and keeps the base tags property.
 */
package com.bytedance.android.latch.tracker

import com.bytedance.android.latch.LatchTracker

open class DefaultLatchTracker : LatchTracker()
