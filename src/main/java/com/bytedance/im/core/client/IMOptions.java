package com.bytedance.im.core.client;

/**
 * Settings of the IM SDK. The host parses them from JSON (field names as below) or takes
 * defaultOptions().
 */
public class IMOptions {
    /**
     * Base URL the HTTP requests go to; the command's path is added to it.
     */
    public String httpHost = "";
    /**
     * 0 sends protobuf, anything else JSON.
     */
    public int httpContentType = 0;
    public int httpMaxRetry = 1;
    public long requestTimeOutMills = 15000;
    public String channel = "";
    public int versionCode = 1;
    public boolean enableExpectedUid = false;
    public boolean autoMergeAttachment = false;
    public boolean fetchConversationWhenAddedToGroup = false;
    public boolean autoDeleteConversationWhenRemoved = false;
    /**
     * Whether the IM modules may log private data (IModuleDepend.logPrivacy).
     */
    public boolean logPrivacy = false;
    /**
     * Messages loaded per page by MessageModel.
     */
    public int pageSize = 20;

    public static IMOptions defaultOptions() {
        return new IMOptions();
    }
}
