package com.bytedance.lynx.hybrid.service

/**
 * A service's part that a kit view uses.
 */
interface IServiceComponent
