/*
 * Wraps a single URL string in a type visible only inside this module.
 */
package com.bytedance.ies.bullet.service.base

internal class UrlHolder(val url: String)
