package com.bytedance.ies.bullet.service.base

/**
 * 容器状态的标记接口。
 */
interface ContainerMarker
