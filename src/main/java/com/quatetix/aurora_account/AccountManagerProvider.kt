/*
 * Factory that returns a new AccountManager for the given context on every call.
 */
package com.quatetix.aurora_account

import android.content.Context

object AccountManagerProvider {
fun create(context: Context): AccountManager {
  return AccountManager(context)
}
}
