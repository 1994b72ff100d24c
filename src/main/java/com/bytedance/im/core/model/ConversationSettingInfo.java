/*
 * Holds two flags, mute and stickTop, both false until set; Conversation's isMute and isStickTop
 * read them.
 */
package com.bytedance.im.core.model;

/**
 * The user's own settings of a conversation.
 */
public class ConversationSettingInfo {
    private boolean mute;
    private boolean stickTop;

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isStickTop() {
        return stickTop;
    }

    public void setStickTop(boolean stickTop) {
        this.stickTop = stickTop;
    }
}
