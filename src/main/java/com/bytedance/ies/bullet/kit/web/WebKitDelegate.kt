package com.bytedance.ies.bullet.kit.web

/**
 * The object a web kit factory exposes to its page's script.
 */
interface WebKitDelegate
