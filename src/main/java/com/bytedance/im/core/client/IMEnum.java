package com.bytedance.im.core.client;

/**
 * Values of the SDK's model fields.
 */
public final class IMEnum {
    private IMEnum() {
    }

    /**
     * Conversation types, as the server numbers them.
     */
    public static final class ConversationType {
        public static final int SINGLE_CHAT = 1;
        public static final int GROUP_CHAT = 2;

        private ConversationType() {
        }
    }
}
