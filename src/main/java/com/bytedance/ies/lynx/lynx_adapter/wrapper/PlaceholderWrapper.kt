/*
 * Empty placeholder type, the return type of ComponentBase.getExtraInfo.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

class PlaceholderWrapper
