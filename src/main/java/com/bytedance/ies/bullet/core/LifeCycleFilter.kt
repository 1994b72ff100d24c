package com.bytedance.ies.bullet.core

/**
 * Returns null for PoolBulletLifeCycle or null input; any other cycle passes through unchanged.
 */
fun filter(cycle: IBulletLifeCycle?): IBulletLifeCycle? {
    return rejectPool(cycle)
}

/**
 * whether the life cycle is pool life cycle, if yes, remove it
 * */
private fun rejectPool(cycle: IBulletLifeCycle?) = if (cycle is PoolBulletLifeCycle) null else cycle
