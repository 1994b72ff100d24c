/*
 * Static entry points for user-profile and block-list requests. Each method forwards its arguments
 * to the IMHandlerCenter singleton, which handles the request and reports the result through the
 * given listener. Overloads without inbox_type pass inbox 0. Self queries take the uid from the
 * IMClient bridge. Each add and remove pair calls the same handler method and differs only in the
 * true or false block flag.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;

import java.util.List;

public class UserModel {
    public static void queryUserInfo(int inbox_type, long to_uid, IRequestListener<UserInfo> listener) {
        IMHandlerCenter.inst().getUserInfo(inbox_type, to_uid, listener);
    }


    /**
     * Same as the overload above, with inbox 0 filled in.
     */
    public static void queryUserInfo(long to_uid, IRequestListener<UserInfo> listener) {
        IMHandlerCenter.inst().getUserInfo(0, to_uid, listener);
    }

    /**
     * Reads the uid from the IMClient bridge on every call rather than caching it, so the query
     * follows the current user.
     */
    public static void querySelfInfo(int inbox_type, IRequestListener<UserInfo> listener) {
        long uid = IMClient.inst().getBridge().getUid();
        IMHandlerCenter.inst().getUserInfo(inbox_type, uid, listener);
    }

    public static void querySelfInfo(IRequestListener<UserInfo> listener) {
        long uid = IMClient.inst().getBridge().getUid();
        IMHandlerCenter.inst().getUserInfo(0, uid, listener);
    }


    public static void addBlockList(int inbox_type, List<Long> uids, IRequestListener<List<Long>> listener) {
        IMHandlerCenter.inst().setBlockState(inbox_type, true, uids, listener);
    }

    /**
     * Same flag as addBlockList, but it routes through setBlockStateCallBackSuccList instead of
     * setBlockState.
     */
    public static void addBlockListCallBackSuccList(int inbox_type, List<Long> uids, IRequestListener<List<Long>> listener) {
        IMHandlerCenter.inst().setBlockStateCallBackSuccList(inbox_type, true, uids, listener);
    }

    /**
     * Scopes the block to one conversation, identified by its string id, short id and type
     * together.
     */
    public static void addBlockStateByConId(int inbox_type, List<Long> uids, String conversation_id,
                                            long conversation_short_id, int conversation_type, IRequestListener<List<Long>> listener) {
        IMHandlerCenter.inst().setBlockStateByConId(inbox_type, true, uids, conversation_id, conversation_short_id, conversation_type, listener);
    }


    /**
     * Mirrors addBlockStateByConId with the flag set to false.
     */
    public static void removeBlockStateByConId(int inbox_type, List<Long> uids, String conversation_id,
                                               long conversation_short_id, int conversation_type, IRequestListener<List<Long>> listener) {
        IMHandlerCenter.inst().setBlockStateByConId(inbox_type, false, uids, conversation_id, conversation_short_id, conversation_type, listener);
    }

    /**
     * Scopes the block by conversation type alone, with no conversation id.
     */
    public static void addBlockStateByConType(int inbox_type, List<Long> uids, int conversation_type, IRequestListener<List<Long>> listener) {
        IMHandlerCenter.inst().setBlockStateByConType(inbox_type, true, uids, conversation_type, listener);
    }

    public static void removeBlockStateByConType(int inbox_type, List<Long> uids, int conversation_type, IRequestListener<List<Long>> listener) {
        IMHandlerCenter.inst().setBlockStateByConType(inbox_type, false, uids, conversation_type, listener);
    }

    public static void removeBlockList(int inbox_type, List<Long> uids, IRequestListener<List<Long>> listener) {
        IMHandlerCenter.inst().setBlockState(inbox_type, false, uids, listener);
    }

    public static void removeBlockListCallBackSuccList(int inbox_type, List<Long> uids, IRequestListener<List<Long>> listener) {
        IMHandlerCenter.inst().setBlockStateCallBackSuccList(inbox_type, false, uids, listener);
    }


    /**
     * The listener receives a Boolean for the single uid, not a list.
     */
    public static void queryBlockState(int inbox_type, long uid, IRequestListener<Boolean> listener) {
        IMHandlerCenter.inst().queryBlockState(inbox_type, uid, listener);
    }

    /**
     * Resolves to the getBlockListByConType overload without a limit, which differs from
     * queryBlockListByConType's call by its parameters and its Boolean listener.
     */
    public static void queryBlockStateByConType(int inbox_type, long uid, int conversation_type, IRequestListener<Boolean> listener) {
        IMHandlerCenter.inst().getBlockListByConType(inbox_type, uid, conversation_type, listener);
    }

    /**
     * Like queryBlockStateByConType, but it points at one conversation through id, short id and
     * type.
     */
    public static void queryBlockStateByConId(int inbox_type, long uid, String conversation_id, long conversation_short_id, int conversation_type,
                                              IRequestListener<Boolean> listener) {
        IMHandlerCenter.inst().getBlockListByConId(inbox_type, uid, conversation_id, conversation_short_id,conversation_type, listener);
    }

    /**
     * The limit is passed through unchecked, and the result arrives as a BlockListInfo rather than
     * a flag.
     */
    public static void queryBlockList(int inbox_type, long uid, int limit, IRequestListener<BlockListInfo> listener) {
        IMHandlerCenter.inst().getBlockList(inbox_type, uid, limit, listener);
    }
    /**
     * Here limit comes before conversation_type, matching the handler's parameter order. Swapping
     * two int arguments would still compile but send wrong values.
     */
    public static void queryBlockListByConType(int inbox_type,long uid, int limit,int conversation_type,  IRequestListener<BlockListInfo> listener) {
        IMHandlerCenter.inst().getBlockListByConType(inbox_type, uid,limit,conversation_type, listener);
    }
    /**
     * Same limit-first order as above, followed by the conversation's id, short id and type.
     */
    public static void queryBlockListByConId(int inbox_type, long uid, int limit, String conversation_id, long conversation_short_id,
                                             int conversation_type,IRequestListener<BlockListInfo> listener) {
        IMHandlerCenter.inst().getBlockListByConId(inbox_type, uid,limit,conversation_id,conversation_short_id,conversation_type, listener);
    }
}
