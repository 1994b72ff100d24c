package com.bytedance.android.annie.card

/**
 * Marker interface with no members. CardVisibilityManager holds implementations weakly.
 */
interface CardStateListener
