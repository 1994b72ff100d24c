package com.bytedance.lynx.hybrid.base

/**
 * The host's network, handed to the kits for their requests.
 */
interface NetworkRequestSender
