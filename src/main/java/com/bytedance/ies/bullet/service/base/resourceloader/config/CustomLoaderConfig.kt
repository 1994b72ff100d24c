package com.bytedance.ies.bullet.service.base.resourceloader.config

/**
 * A load's own resource loader settings.
 */
class CustomLoaderConfig
