package com.quatetix.business_base.ttnet

/**
 * The monitor hook that the app hands to the network stack at start-up (TTNetInit.tryInitTTNet).
 * The app reports no API samples of its own through it.
 */
internal object DecodeArea
