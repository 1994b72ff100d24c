package com.bytedance.android.annie.service.stub

import com.bytedance.android.annie.service.AnnieService

/**
 * 无成员的服务接口
 */
interface StubService : AnnieService
