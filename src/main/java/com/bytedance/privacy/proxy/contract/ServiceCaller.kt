/*
 * Generic contract to create or invoke a named method with a Context and optional extras, and to
 * send a string value.
 */
package com.bytedance.privacy.proxy.contract

import android.content.Context
import android.os.Bundle

interface ServiceCaller<T> {
   fun create(context: Context, method: String, extras: Bundle?): T

   fun invoke(context: Context, method: String, extras: Bundle?): T

   fun send(method: String, extras: Bundle?, value: String)
}
