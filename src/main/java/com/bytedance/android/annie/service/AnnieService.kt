package com.bytedance.android.annie.service

/**
 * Base interface for annie-ng service interface.
 */
interface AnnieService
