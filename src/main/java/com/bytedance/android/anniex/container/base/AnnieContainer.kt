package com.bytedance.android.anniex.container.base

/**
 * An AnnieX container, as the bridge service hands it a callback.
 */
interface AnnieContainer
