package com.bytedance.im.rtc.protocol.event;

import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.VoipStatus;
import com.bytedance.im.core.proto.VoipType;
import com.bytedance.im.rtc.protocol.model.RtcCalleeUpdateMsg;
import com.bytedance.im.rtc.protocol.model.RtcChatInfo;
import com.bytedance.im.rtc.protocol.model.RtcMessage;

import java.util.List;

/**
 * Base class with empty default callbacks, so subclasses override only the events they handle.
 * Instances are registered with RtcChatEventDispatcher, which calls them synchronously on the
 * dispatching thread.
 */
public abstract class RtcChatObserver {

    /**
     * 当发起单聊/群聊会议成功
     *
     * @param rtcChatInfo
     */
    public void onStartCall(RtcChatInfo rtcChatInfo) {

    }

    /**
     * 当取消拨打单聊/群聊
     *
     * @param rtcChatInfo
     */
    public void onCancelCall(RtcChatInfo rtcChatInfo) {

    }

    /**
     * 当呼叫超时
     *
     * @param rtcChatInfo
     */
    public void onCallTimeout(RtcChatInfo rtcChatInfo) {

    }

    /**
     * 当被叫忙线中
     *
     * @param rtcMessage
     */
    public void onCalleeOccupied(RtcMessage rtcMessage) {

    }

    /**
     * 当被叫响铃中
     *
     * @param rtcMessage
     */
    public void onCalleeRinging(RtcMessage rtcMessage) {
    }

    /**
     * 被叫已接听
     *
     * @param rtcMessage
     * @param isFromOtherDevice 是否从另外端接听的
     */
    public void onCalleeAccept(RtcMessage rtcMessage, boolean isFromOtherDevice) {

    }

    /**
     * 被叫拒绝
     *
     * @param rtcMessage
     */
    public void onCalleeDeny(RtcMessage rtcMessage) {

    }

    /**
     * 被叫结束通话
     *
     * @param rtcChatInfo
     */
    public void onTerminated(RtcChatInfo rtcChatInfo) {

    }

    /**
     * 当自己忙线中
     */
    public void onSelfOccupied(RtcMessage rtcMessage) {

    }

    /**
     * 当自己响铃中
     *
     * @param rtcChatInfo
     */
    public void onSelfRinging(RtcChatInfo rtcChatInfo) {

    }

    /**
     * 当自己已接听
     *
     * @param rtcChatInfo
     * @param isFromOtherDevice 是否从另外端接听的
     */
    public void onSelfAccept(RtcChatInfo rtcChatInfo, boolean isFromOtherDevice) {

    }

    /**
     * 当自己已拒绝
     *
     * @param rtcChatInfo
     */
    public void onSelfDeny(RtcChatInfo rtcChatInfo) {

    }

    /**
     * 当自己已结束通话
     *
     * @param rtcChatInfo
     */
    public void onSelfTerminate(RtcChatInfo rtcChatInfo) {

    }

    /**
     * 当取消来电
     *
     * @param rtcMessage
     */
    public void onCallCanceled(RtcMessage rtcMessage) {

    }

    /**
     * 当拨打失败
     *
     * @param rtcChatInfo
     */
    public void onRingFail(RtcMessage rtcChatInfo, IMError errorMsg) {

    }

    /**
     * 被叫忙线中(多设备)
     *
     * @param rtcChatInfo
     */
    public void onSelfOtherDeviceOccupied(RtcMessage rtcChatInfo) {

    }

    /**
     * 从另外一端接听了
     *
     * @param rtcChatInfo
     */
    public void onSelfOtherDeviceAccept(RtcMessage rtcChatInfo) {

    }

    /**
     * 从另外一端拒绝了
     *
     * @param rtcChatInfo
     */
    public void onSelfOtherDeviceDeny(RtcMessage rtcChatInfo) {

    }

    /**
     * 从单聊变成群聊
     *
     * @param conversationShortId
     * @param chatInfo
     */
    public void onChatTypeChanged(long conversationShortId, RtcChatInfo chatInfo, VoipType oldType) {

    }

    /**
     * Receives the current chat info and the callee ids passed to
     * RtcChatEventDispatcher.onMultiAddCall.
     */
    public void onMultiAddCall(RtcChatInfo chatInfo, List<Long> calleeIds) {

    }

    /**
     * 群聊中某一个人超时
     *
     * @param info
     * @param uid  被叫超时
     */
    public void onMultiTimeOut(RtcChatInfo info, Long uid) {

    }

    /**
     * Invoked by RtcChatEventDispatcher.onMultiCallingOver. info is RtcChatManager's chat info at
     * dispatch time and may differ from what msg describes.
     */
    public void onMultiCallingFailed(RtcChatInfo info, RtcCalleeUpdateMsg msg) {

    }

    /**
     * Receives the chat info passed to RtcChatEventDispatcher.onMultiSelfTimeOut.
     */
    public void onMultiSelfTimeOut(RtcChatInfo info) {

    }

    /***
     * 在线状态和结束通知
     * @param info
     * @param calleeId
     * @param calleeVoipStatus
     */
    public void onMultiCallingUserStatusChange(RtcChatInfo info, Long calleeId, VoipStatus calleeVoipStatus) {

    }


    /***
     * 服务端通知结束群会议
     * @param info
     */
    public void onServerDismissRoom(RtcMessage info) {

    }

}
