package com.bytedance.ies.bullet.service.monitor.task

/**
 * The timings of a load's tasks.
 */
class LoaderTasksPerfMetric
