package com.bytedance.android.anniex.container.base

/**
 * A container whose page is embedded as a card in a host's view rather than shown in a page or
 * popup of its own.
 */
interface AnnieCardContainer : AnnieContainer
