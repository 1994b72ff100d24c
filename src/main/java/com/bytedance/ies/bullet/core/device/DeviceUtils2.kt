package com.bytedance.ies.bullet.core.device

typealias DeviceUtils2 = DeviceUtils
