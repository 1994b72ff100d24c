package com.bytedance.im.rtc.protocol.event;

import com.bytedance.im.core.model.IMError;
import com.bytedance.im.rtc.protocol.model.RtcChatInfo;

public interface RtcChatOpListener {

    /**
     * Called with the chat info the operation produced or acted on.
     */
    void onSuccess(RtcChatInfo rtcChatInfo);

    /**
     * 当失败
     *
     * @param errorCode    失败状态码，-1 表示未知错误
     * @param errorMessage 失败时的附带消息
     */
    void onFailure(int errorCode, IMError errorMessage);

}
