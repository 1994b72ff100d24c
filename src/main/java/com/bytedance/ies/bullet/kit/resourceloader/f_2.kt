package com.bytedance.ies.bullet.kit.resourceloader

/**
 * The offline packages' loader that the host hands in with its gecko config (`f_2()`); nothing asks it for
 * anything yet.
 */
class f_2
