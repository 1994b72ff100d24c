package com.bytedance.ies.bullet.service.schema

/**
 * One entry of a parsed schema.
 */
class SchemaEntry
