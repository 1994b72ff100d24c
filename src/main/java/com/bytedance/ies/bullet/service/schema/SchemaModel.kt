package com.bytedance.ies.bullet.service.schema

/**
 * A typed model that a service reads from a page's schema.
 */
interface SchemaModel
