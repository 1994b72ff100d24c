package com.bytedance.ies.stark.framework.service.provider

/**
 * The devtools host; while one is registered, the framework counts as available.
 */
interface ServiceProvider
