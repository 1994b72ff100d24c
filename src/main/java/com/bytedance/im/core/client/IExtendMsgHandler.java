package com.bytedance.im.core.client;

import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageBody;

/**
 * Host rules for messages: which ones count as unread, the server status a message starts with,
 * and a chance to rewrite or drop a message body as it arrives.
 */
public interface IExtendMsgHandler {
    boolean isMsgUnread(Message message);

    int genMsgSvrStatus(Message message);

    MessageBody hackMessage(MessageBody messageBody, int timeDiffBtSvr);

    void notifyMessageDropped(MessageBody messageBody);
}
