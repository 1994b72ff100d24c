package com.bytedance.im.core.model;

/**
 * The unread figures a host calculator gives for one conversation.
 */
public class ConUnreadModel {
}
