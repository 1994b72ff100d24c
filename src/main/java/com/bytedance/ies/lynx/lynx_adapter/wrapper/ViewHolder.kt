package com.bytedance.ies.lynx.lynx_adapter.wrapper

/**
 * [View]的占位类
 */
class ViewHolder
