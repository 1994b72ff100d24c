/*
 * Declares ServiceMarker, an empty interface with no members to implement.
 */
package com.bytedance.timonbase.services

interface ServiceMarker
