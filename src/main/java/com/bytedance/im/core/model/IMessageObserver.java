package com.bytedance.im.core.model;

import java.util.List;
import java.util.Map;

/**
 * Callbacks for the message list of a conversation. No method has a default body, so adding a
 * method breaks every implementer. A send reports twice: onSendMessage with the in-app code, then
 * onSendMessageAsyncResp. onQueryMessage takes the conversation id last, unlike onClearMessage,
 * where it comes first.
 */
public interface IMessageObserver {

    /**
     * 发送App内部结果
     *
     * @param code
     */
    void onSendMessage(int code, Message message, SendMsgMetrics metrics);

    /**
     * 发送异步返回结果
     *
     * @param message
     */
    void onSendMessageAsyncResp(Message message, boolean load);

    /**
     * 接收消息返回
     *
     * @param messageList
     * @param code
     */
    void onGetMessage(List<Message> messageList, int code, ReceiveMsgExtra extra);

    /**
     * 修改消息返回
     *
     * @param messages
     */
    void onUpdateMessage(List<Message> messages);

    /**
     * 删除消息返回
     *
     * @param message
     */
    void onDelMessage(Message message);

    /**
     * 添加消息返回
     *
     * @param message
     */
    void onAddMessage(int index, Message message);

    /**
     * 向上加载消息返回
     *
     * @param messageList
     */
    void onLoadOlder(List<Message> messageList, boolean hasMore);

    /**
     * 向下加载消息返回
     *
     * @param messageList
     */
    void onLoadNewer(List<Message> messageList, boolean hasMore);

    /**
     * 清理消息返回
     *
     * @param conversationId
     * @param success
     */
    void onClearMessage(String conversationId, boolean success);

    /**
     * @param conversationId
     * @param code
     * @param messageList
     */
    void onQueryMessage(List<Message> messageList, int code, String conversationId);

    /**
     * 消息属性修改。
     *
     * @param msg     被修改的消息。
     * @param add     本次新增的属性。
     * @param deleted 本次被删除的属性。
     */
    void onGetModifyPropertyMsg(Message msg, Map<String, List<LocalPropertyItem>> add, Map<String, List<LocalPropertyItem>> deleted);

    /**
     * 消息属性修改应答接口。
     *
     * @param statusCode 响应值
     * @param msg        请求的消息内容。
     */
    void onSendModifyPropertyMsg(int statusCode, ModifyMsgPropertyMsg msg);

    /**
     * 消息撤回接收接口。
     *
     * @param msg 请求的消息内容。
     */
    void onRecallMessage(Message msg);
}
