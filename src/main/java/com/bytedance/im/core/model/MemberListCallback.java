/*
 * Callback that receives a list of conversation members.
 */
package com.bytedance.im.core.model;

import java.util.List;

public interface MemberListCallback {
    void onMembersResult(List<Member> members);
}
