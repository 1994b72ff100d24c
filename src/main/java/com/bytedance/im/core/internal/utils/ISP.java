package com.bytedance.im.core.internal.utils;

/**
 * A key-value store the host may hand the SDK in place of SharedPreferences.
 */
public interface ISP {
}
