/*
 * Implements u with every method body empty, so each notification delivered through it, whether
 * about one Message, a list of messages, property maps or a string flag, is accepted and dropped
 * with no state change and no further call.
 */
package com.bytedance.ttim;

import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.as;
import com.bytedance.im.core.model.ay;
import com.bytedance.im.core.model.u;

import java.util.List;
import java.util.Map;

/**
 * Because the class is not final and every override is a no-op, a subclass can override only the
 * a, b or c variants it reacts to and inherit silent handling for the rest.
 */
public class EmptyMessageListener  implements u {
    @Override
    public void a(int i, Message message, ay sendContext) {
    }

    @Override
    public void a(int i, ModifyMsgPropertyMsg modifyMsgPropertyMsg) {
    }

    @Override
    public void a(int i, Message message) {
    }

    @Override
    public void a(Message message) {
    }

    @Override
    public void a(Message message, Map<String, List<LocalPropertyItem>> map, Map<String, List<LocalPropertyItem>> map1) {
    }

    @Override
    public void a(Message message, boolean insert) {
    }

    @Override
    public void a(String s, boolean b) {
    }

    @Override
    public void a(List<Message> list, int loadLocationType, as messageExtra) {
    }

    @Override
    public void a(List<Message> list, int i, String s) {
    }

    @Override
    public void a(List<Message> list, Map<String, Map<String, String>> map, int loadLocationType) {
    }

    @Override
    public void a(List<Message> msgList, boolean hasMore) {
    }

    @Override
    public void b(Message message) {
    }

    @Override
    public void b(List<Message> msgList, boolean canReAdd) {
    }

    @Override
    public void c(Message message) {
    }
}
