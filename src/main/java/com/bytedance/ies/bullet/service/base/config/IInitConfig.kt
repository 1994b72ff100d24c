package com.bytedance.ies.bullet.service.base.config

/**
 * A kit's start settings, handed to its kit service.
 */
interface IInitConfig
