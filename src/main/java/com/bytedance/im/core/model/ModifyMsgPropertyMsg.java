package com.bytedance.im.core.model;

/**
 * A request to change a message's properties.
 */
public class ModifyMsgPropertyMsg {
}
