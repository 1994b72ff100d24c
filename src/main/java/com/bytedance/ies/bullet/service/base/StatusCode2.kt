/*
 * Open wrapper for an integer status; subclasses can override value.
 */
package com.bytedance.ies.bullet.service.base

open class StatusCode2

    constructor(
            open val value: Int
    )
