package com.bytedance.ttim;

import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ReceiveMsgExtra;
import com.bytedance.ttim.model.MessagePlugin;

import java.util.List;

/**
 * Forwards messages reported by the IM client to the Flutter message plugin.
 */
public class MessageReceiveAdapter extends MessageObserver {

    /**
     * loadType and messageExtra are ignored. Every reported batch is forwarded unchanged.
     */
    @Override
    public void onGetMessage(List<Message> messages, int loadType, ReceiveMsgExtra messageExtra) {
        MessagePlugin.getInstance().notifyGlobalMessageGet(messages);
    }
}
