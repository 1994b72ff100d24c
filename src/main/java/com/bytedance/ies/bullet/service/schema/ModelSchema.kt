package com.bytedance.ies.bullet.service.schema

/**
 * The typed models read from a page's schema.
 */
interface ModelSchema
