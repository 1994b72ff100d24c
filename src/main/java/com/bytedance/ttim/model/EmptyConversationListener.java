/*
 * Gives every method overridden from m an empty body, except a(), which returns 0, so an instance
 * can be passed wherever an m is required and ignores every call it receives.
 */
package com.bytedance.ttim.model;

import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.m;

import java.util.List;
import java.util.Map;

// No-op conversation callbacks.
public class EmptyConversationListener implements m {

    /**
     * Returns a fixed 0: the class holds no state, so every call gives the same result.
     */
    @Override
    public int a() {
        return 0;
    }

    @Override
    public void a(Conversation conversation) {

    }

    @Override
    public void a(Conversation conversation, int i) {

    }

    @Override
    public void a(String s, int i) {

    }

    @Override
    public void a(String s, int i, List<Long> list) {

    }

    @Override
    public void a(String s, List<Member> list) {

    }

    @Override
    public void a(List<Member> list) {

    }

    @Override
    public void a(List<Conversation> list, int i) {

    }

    @Override
    public void a(Map<String, Conversation> map) {

    }

    @Override
    public void b(Conversation conversation) {

    }

    @Override
    public void b(List<Member> list) {

    }

    @Override
    public void c(Conversation conversation) {

    }

    @Override
    public void c(List<Member> list) {

    }

    @Override
    public void d(Conversation conversation) {

    }
}
