package com.bytedance.android.annie.service.userinfo

import com.bytedance.android.annie.service.AnnieService

/**
 * The host's account, as the default service group lists it.
 */
interface IUserInfoService : AnnieService
