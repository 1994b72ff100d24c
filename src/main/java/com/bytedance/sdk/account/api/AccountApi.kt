package com.bytedance.sdk.account.api

import com.bytedance.sdk.account.AccountExtraApi
import com.bytedance.sdk.account.AccountSpecialApi
import com.bytedance.sdk.account.legacy.AccountLegacyApi

/**
 * 账号模块对外api
 */
public interface AccountApi : AccountCoreApi, AccountExtraApi, AccountSpecialApi, AccountApiV3,
  AccountLegacyApi
