package com.bytedance.im.core.model;

/**
 * Base of the models that stand for one conversation and hear its events.
 */
public abstract class BaseConversationModel {
}
