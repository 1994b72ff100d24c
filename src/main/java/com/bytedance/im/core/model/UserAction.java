/*
 * Describes one user action on a conversation, serialized by Gson under snake_case keys. The
 * constructor is private, so instances come only from the nested Builder. The builder fills a
 * single instance in place, and build returns that same object, so later builder calls still
 * change it. isLegal checks only that a conversation id was set.
 */
package com.bytedance.im.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户行为
 */
@Deprecated
public final class UserAction {

    /**
     * No setter or builder step touches this, so every action serializes with this fixed default.
     */
    @SerializedName("command_type")
    private int cmdType = 12;

    @SerializedName("action_type")
    private int actionType;

    @SerializedName("extra")
    private Serializable extra;

    @SerializedName("conversation_id")
    private String conversationId;

    @SerializedName("conversation_type")
    private int conversationType;

    @SerializedName("inbox_type")
    private int inboxType;

    private UserAction() {

    }

    public String getConversationId() {
        return this.conversationId;
    }

    public int getActionType() {
        return this.actionType;
    }

    public Serializable getExtra() {
        return this.extra;
    }

    /**
     * True only after conversation() stored a non-empty id; action type and extra are not checked.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(conversationId);
    }

    public static final class Builder {

        /**
         * Created once per builder and handed out by build without copying, so reusing the builder
         * changes earlier results.
         */
        private final UserAction action;

        public Builder() {
            this.action = new UserAction();
        }

        /**
         * Copies the id, type and inbox type from the conversation at call time; a null
         * conversation throws NullPointerException.
         */
        public Builder conversation(Conversation conversation) {
            action.conversationId = conversation.getConversationId();
            action.conversationType = conversation.getConversationType();
            action.inboxType = conversation.getInboxType();
            return this;
        }

        public Builder actionType(int actionType) {
            action.actionType = actionType;
            return this;
        }

        public Builder extra(Serializable extra) {
            action.extra = extra;
            return this;
        }

        public UserAction build() {
            return this.action;
        }
    }
}
