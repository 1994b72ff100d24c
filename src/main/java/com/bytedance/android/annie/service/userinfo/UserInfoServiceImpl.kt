package com.bytedance.android.annie.service.userinfo

/**
 * The default group's IUserInfoService: nothing in the build asks it for anything yet.
 */
class UserInfoServiceImpl : IUserInfoService
