/*
 * Marker interface with no members; it is the bound on what ServiceLocator stores and returns.
 */
package com.bytedance.android.annie.debug.service

interface AnnieService
