/*
 * Holds the client-side state of one call channel. The static from methods fill its scalar fields
 * from a server VoipInfo and return null for null input; the two-argument form also attaches the
 * notified callee ids. Other public fields such as userStatus, callees, mode, refChannelId and
 * channelUsers are left at their defaults by from and are set elsewhere. userStatus drives the two
 * uid lists, and getRefFirstChannelId prefers refChannelId over channelId.
 */
package com.bytedance.im.rtc.protocol.model;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.proto.VoipInfo;
import com.bytedance.im.core.proto.VoipStatus;
import com.bytedance.im.core.proto.VoipType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtcChatInfo {

    public long userId;
    public String deviceId;
    public String channelId;
    public String token;
    public VoipStatus status;
    public long callerId;
    public long createdTime;
    public long updatedTime;
    public long conversationShortId;
    public VoipType voipType;
    public long serverMsgId;

    /**
     * uid -> status map
     */
    public Map<Long, VoipStatus> userStatus = new LinkedHashMap<>();

    public List<Long> callees;
    public long chatDuration;

    public int mode = 0;
    public String conId;
    public List<Long> notifiedCalleeIds; // 当前发起邀请的用户

    /**
     * Starts as an empty string, so getRefFirstChannelId returns channelId until a ref channel is
     * set.
     */
    public String refChannelId = "";
    public String endReason;
    public List<Long> channelUsers;

    public List<Long> getOtherUids() {
        // copy so the current user is not removed from userStatus itself
        Set<Long> allUids = new LinkedHashSet<>(userStatus.keySet());
        // If the current user has no entry, the result is simply every key.
        allUids.remove(IMClient.inst().getBridge().getUid());
        return new ArrayList<>(allUids);
    }

    public List<Long> getOnTheCallUids() {
        List<Long> onTheCallUids = new ArrayList<>();
        for (Long uid : userStatus.keySet()) {
            // ACCEPTED counts as on the call together with ONTHECALL; for example, {1: ONTHECALL,
            // 2: ACCEPTED, 3: any other status} yields [1, 2].
            if(userStatus.get(uid) == VoipStatus.ONTHECALL || userStatus.get(uid) == VoipStatus.ACCEPTED) {
                onTheCallUids.add(uid);
            }
        }
        return onTheCallUids;
    }

    public static RtcChatInfo from(VoipInfo voipInfo) {
        if (voipInfo == null) {
            // Callers must handle a null result, including the two-argument form below.
            return null;
        }
        RtcChatInfo info = new RtcChatInfo();
        info.userId = voipInfo.user_id;
        info.deviceId = voipInfo.device_id;
        info.channelId = voipInfo.channel_id;
        info.token = voipInfo.token;
        info.status = voipInfo.status;
        info.callerId = voipInfo.caller_id;
        info.createdTime = voipInfo.created_time_ms;
        info.updatedTime = voipInfo.updated_time_ms;
        info.conversationShortId = voipInfo.con_short_id;
        info.voipType = voipInfo.v_type;
        info.serverMsgId = voipInfo.srv_msg_id;
        return info;
    }

    public static RtcChatInfo from(VoipInfo voipInfo, List<Long> notifiedCalleeIds) {
        RtcChatInfo info = from(voipInfo);
        if (info != null) {
            info.notifiedCalleeIds = notifiedCalleeIds;
        }
        return info;
    }

    public String getRefFirstChannelId() {
        // Null and empty both fall back; for example, refChannelId "" with channelId "c1" returns
        // "c1".
        return !TextUtils.isEmpty(refChannelId) ? refChannelId : channelId;
    }
}
