/*
 * Integer error codes for call operations, with -1 for an unknown error and the others numbered 1
 * through 10.
 */
package com.bytedance.im.rtc.protocol;

public class RtcChatConstant {

    public interface ErrorCode {
        int Unknown = -1;
        int CreateRoomFail = 1;
        int StartCallFail = 2;
        int AlreadyCalling = 3;
        int AlreadyOnTheCall = 4;
        int NotCalling = 5;
        int NotOnTheCall = 6;
        int NotRinging = 7;
        int AcceptFail = 8;
        int CheckStatusFail = 9;
        int NotInited = 10;
    }

}
