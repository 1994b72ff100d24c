/*
 * Sets up the account SDK in one init call. It passes the context, BOE flag and pass host into
 * AccountDependency and TTAccountConfigImpl, and registers a TokenInterceptor through d_2.a. It
 * then builds a c_2 configuration from the token domains and a host predicate, and hands it to
 * e_2.a.
 */
package com.quatetix.aurora_account

import android.content.Context
import com.quatetix.aurora_account.verify.AccountDependency
import com.quatetix.business_base.account.depends.TTAccountConfigImpl
import com.bytedance.ttnet.g.d_2
import com.ss.android.account.TTAccountInit
import com.ss.android.account.f_2
import com.ss.android.account.token.TokenInterceptor
import com.ss.android.token.c_2
import com.ss.android.token.e_2

class AccountManager(private val context: Context) {

  fun init(
    enableNoClientTicket: Boolean,
    enableBoe: Boolean,
    passHost: String,
    needTokenDomains: List<String>,
  ) {
    f_2.a(AccountDependency(context, enableBoe, passHost))
    // The SDK's named configuration: its monitor gives the logged-in session to the app log.
    TTAccountInit.init(TTAccountConfigImpl(context, enableBoe, passHost))
    d_2.a(TokenInterceptor())
    // The predicate is true only when enableNoClientTicket is set and the host contains
    // "no_client_ticket". With the flag false, every host gives false.
    val config = c_2()
      .a(needTokenDomains)
      .a { host ->
        // 如果需要开启 no-client-ticket 功能需要的域名
        return@a enableNoClientTicket && host.contains("no_client_ticket")
      }
      .a(true)
    e_2.a(context, config)
  }
}
