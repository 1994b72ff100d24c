package com.bytedance.ies.bullet.core.container

/**
 * The container a session's events go to.
 */
interface ContainerContextHolder
