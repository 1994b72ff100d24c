/*
 * Contract for named calls that take optional Bundle extras and return an optional string.
 */
package com.bytedance.privacy.proxy.contract

import android.os.Bundle

interface BundleCaller {
   fun call(method: String, extras: Bundle?): String?
}
