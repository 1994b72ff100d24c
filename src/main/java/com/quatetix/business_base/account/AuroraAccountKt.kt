/*
 * Factory that wraps a Context into an Initer for account setup.
 */
@file:JvmName("AuroraAccountKt")

package com.quatetix.business_base.account

import android.content.Context

fun initerOfAuroraAccount(context: Context) = Initer(context)
