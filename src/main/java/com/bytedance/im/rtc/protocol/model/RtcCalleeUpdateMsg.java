/*
 * Builds a Gson-serializable callee update record from an RtcMessage. It copies the channel ids
 * and the caller id, uses the message's userId as the callee id and its status as the callee VoIP
 * status. The static from method first asks PatchProxy, and if the result reports isSupported,
 * that result is returned instead of building a new instance.
 */
package com.bytedance.im.rtc.protocol.model;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.proto.VoipStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtcCalleeUpdateMsg implements Serializable {

  public static ChangeQuickRedirect changeQuickRedirect;

  @SerializedName("callee_id")
  public Long calleeId;

  @SerializedName("caller_id")
  public Long callerId;

  @SerializedName("channel_id")
  public String channelId;

  @SerializedName("ref_channel_id")
  public String refChannelId;

  @SerializedName("callee_voip_status")
  public VoipStatus calleeVoipStatus;

  /**
   * from never sets commandType or voipMode, so built records keep commandType 1 and voipMode 0.
   */
  @SerializedName("command_type")
  public int commandType = 1;

  @SerializedName("voip_mode")
  public int voipMode;

  public static RtcCalleeUpdateMsg from(RtcMessage msg) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 18249);
    if (result.isSupported) {
      return (RtcCalleeUpdateMsg) result.result;
    }
    RtcCalleeUpdateMsg calleeUpdateMsg = new RtcCalleeUpdateMsg();
    calleeUpdateMsg.channelId = msg.channelId;
    calleeUpdateMsg.refChannelId = msg.refChannelId;
    calleeUpdateMsg.callerId = msg.callerId;
    calleeUpdateMsg.calleeId = msg.userId;
    calleeUpdateMsg.calleeVoipStatus = msg.status;
    return calleeUpdateMsg;
  }
}
