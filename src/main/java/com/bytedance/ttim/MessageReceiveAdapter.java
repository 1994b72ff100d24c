package com.bytedance.ttim;

import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.as;
import com.bytedance.ttim.model.MessagePlugin;

import java.util.List;

/**
 * Forwards messages reported by the IM client to the Flutter message plugin.
 */
public class MessageReceiveAdapter extends EmptyMessageListener {

    /**
     * loadType and messageExtra are ignored. Every reported batch is forwarded unchanged.
     */
    @Override
    public void a(List<Message> messages, int loadType, as messageExtra) {
        MessagePlugin.getInstance().notifyGlobalMessageGet(messages);
    }
}
