/*
 * Fetches conversation details through the previewer command and turns each returned
 * ConversationInfoV2 into a Conversation. loadCon builds and sends the request. handleResponse
 * checks the status through isSuccess, converts the list in a Task runnable, and then, in the task
 * callback, pushes every non-preview conversation into ConversationListModel before handing the
 * whole list to the listener. The runnable fills a set of conversation ids whose member list has
 * more pages, and the callback reads that set to decide how members are loaded.
 */
package com.bytedance.im.core.preview

import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.conversationbox.ConversationBoxManager
import com.bytedance.im.core.internal.db.IMConversationMemberDao
import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.link.handler.LoadMemberHandler
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.internal.task.ITaskCallback
import com.bytedance.im.core.internal.task.ITaskRunnable
import com.bytedance.im.core.internal.task.Task
import com.bytedance.im.core.internal.utils.ConvertUtils
import com.bytedance.im.core.internal.utils.SPUtils
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.ConversationListModel
import com.bytedance.im.core.proto.ConversationInfoV2
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.PreviewOperationStatus
import com.bytedance.im.core.proto.PreviewerGetConversationInfoListRequestBody
import com.bytedance.im.core.proto.PreviewerMessagesInConversationRequestBody
import com.bytedance.im.core.proto.RequestBody

internal class LoadPreviewConversationHandlerHandler(listener: IRequestListener<List<Conversation>>) :
    IMBaseHandler<List<Conversation>>(IMCMD.PREVIEWER_GET_CONVERSATION_INFO_LIST.value, listener) {
    lateinit var requestBody: PreviewerMessagesInConversationRequestBody

    /**
     * Any failed isSuccess check, including a missing body or a status other than
     * PREVIEW_OP_SUCCEED, goes to callbackError with no conversion.
     */
    override fun handleResponse(item: RequestItem, doneCall: Runnable?) {
        if (isSuccess(item)) {
            // The runnable writes this set and the callback reads it, so it depends on Task
            // calling onCallback only after the runnable has returned.
            val hasMoreMemberSet = HashSet<String>()
            Task.execute(ITaskRunnable<List<Conversation>?> {
                val cons = ArrayList<Conversation>()
                val responseBody = item.response
                    .body.previewer_get_conversation_info_list_body
                for (convInfo in responseBody.conversation_info_list) {
                    // Each conversation takes the inbox of the request item, not one chosen by the
                    // caller.
                    val conversation = convert(item.inbox, convInfo.body)
                    // members beyond the first page are loaded separately
                    if (convInfo.body.first_page_participants?.has_more == true) {
                        hasMoreMemberSet.add(conversation.conversationId)
                    }
                    cons.add(conversation)
                }
                cons
            }, object : ITaskCallback<List<Conversation>?> {
                override fun onCallback(cons: List<Conversation>?) {
                    // The runnable always returns a list, possibly empty, so the non-null
                    // assertion holds here.
                    for (conversation in cons!!) {
                        // Conversations flagged as preview skip the model and member loading and
                        // only reach the listener.
                        if (!conversation.isPreview) {
                            if (hasMoreMemberSet.contains(conversation.conversationId)) {
                                // A partial first page triggers a separate member request instead
                                // of storing the truncated participant list.
                                LoadMemberHandler().load(conversation.conversationId, null)
                            } else {
                                ConversationListModel.inst().onLoadMember(conversation.conversationId, conversation.members)
                            }
                            ConversationListModel.inst().onUpdateConversation(conversation, 12)
                        }
                    }
                    // The listener gets every converted conversation, preview ones included, in
                    // response order.
                    callbackResult(cons)
                }
            })
        } else {
            callbackError(item)
        }
    }

    /**
     * Wraps a single id, short id and type into a one-element request list.
     */
    fun loadCon(conId: String, conShortId: Long, conType: Int) {
        val requestList = listOf(GetConversationInfoV2RequestBody.Builder().conversation_id(conId).conversation_short_id(conShortId).conversation_type(conType).build())
        loadCon(requestList)
    }

    fun loadCon(requestList: List<GetConversationInfoV2RequestBody>) {
        val body = PreviewerGetConversationInfoListRequestBody.Builder().conversation_info_list(requestList).build()
        // Passes 0 as the second argument, the slot that LoadPreviewHandler fills with its inbox
        // parameter.
        sendRequest(RequestBody.Builder().previewer_get_conversation_info_list_body(body).build(), 0)
    }

    /**
     * Success needs all three: a successful item, a non-null previewer body, and a status equal to
     * PREVIEW_OP_SUCCEED. A null status counts as failure.
     */
    override fun isSuccess(item: RequestItem?): Boolean {
        if (item != null && item.isSuccess()) {
            if (item.response?.body?.previewer_get_conversation_info_list_body != null) {
                val status: Int? = item.response?.body?.previewer_get_conversation_info_list_body?.status
                return null != status && status == PreviewOperationStatus.PREVIEW_OP_SUCCEED.value
            }
        }
        return false
    }

    /**
     * Fills a fresh Conversation from the server info. Optional fields are copied only when
     * present, so absent ones keep the Conversation defaults.
     */
    fun convert(inboxType: Int, info: ConversationInfoV2): Conversation {
        val conversation = Conversation()
        val ci = info.conversation_core_info
        val si = info.conversation_setting_info
        conversation.conversationId = info.conversation_id
        if (info.conversation_type != null) conversation.conversationType = info.conversation_type
        if (info.conversation_short_id != null) conversation.conversationShortId = info.conversation_short_id
        val convertList = ConvertUtils.convert(info.conversation_id, info.first_page_participants?.participants)
        // Member ids come from the first-page participants when that list is non-empty. Otherwise
        // they fall back to the ids stored locally for the conversation.
        if (convertList != null && convertList.size > 0) {
            val uids: MutableList<Long> = ArrayList()
            for (member in convertList) {
                uids.add(member.uid)
            }
            conversation.memberIds = uids
        } else {
            val uids = IMConversationMemberDao.getMemberId(info.conversation_id)
            conversation.memberIds = uids
        }
        if (info.participants_count != null) conversation.memberCount = info.participants_count
        // The server badge count is applied only while the local count is zero or negative.
        if (info.badge_count != null && conversation.badgeCount <= 0) conversation.badgeCount = info.badge_count

        if (si != null) {
            // minIndex and readIndex are only raised: a server value that is not larger than the
            // current one is ignored. The v2 indexes below are copied unconditionally.
            if (si.min_index != null && si.min_index > conversation.minIndex) conversation.minIndex = si.min_index
            if (si.read_index != null && si.read_index > conversation.readIndex) conversation.readIndex = si.read_index
            if (si.min_index_v2 != null) conversation.minIndexV2 = si.min_index_v2
            if (si.read_index_v2 != null) conversation.readIndexV2 = si.read_index_v2
            if (si.read_badge_count != null) {
                conversation.readBadgeCount = si.read_badge_count
                val localExt = conversation.localExt
                // Marks in localExt that the read badge count came from the server.
                localExt["s:read_badge_count_update"] = "1"
            }
            if (si.ext != null && si.ext["a:s_is_in_box"] != null) {
                // The ext value is compared as text: "1" puts the conversation in the box, "0"
                // takes it out, and any other value leaves the flag untouched.
                if (si.ext["a:s_is_in_box"].toString() == 1.toString()) {
                    conversation.setInBox(true)
                    if (ConversationBoxManager.enableConversationBox()) {
                        // With the box feature on, entering the box records uptime as the box
                        // update time and resets the saved box delete time to 0.
                        ConversationBoxManager.inst().setUpdateTime(SystemClock.uptimeMillis())
                        SPUtils.get().setConversationBoxDeleteTime(0L)
                    }
                } else if (si.ext["a:s_is_in_box"].toString() == 0.toString()) {
                    conversation.setInBox(false)
                }
            }
        }

        conversation.inboxType = inboxType

        // Core and setting info are merged into the existing objects on the conversation instead
        // of replacing them field by field here.
        if (ci != null) conversation.coreInfo = ConvertUtils.convert(info.conversation_id, conversation.coreInfo, ci)

        if (si != null) conversation.settingInfo = ConvertUtils.convert(conversation.settingInfo, si)

        // An empty or null ticket keeps the conversation's current ticket.
        if (!TextUtils.isEmpty(info.ticket)) conversation.ticket = info.ticket

        if (info.is_participant != null) conversation.setIsMember(info.is_participant)

        conversation.member = ConvertUtils.convert(info.conversation_id, info.user_info)

        return conversation
    }

    /**
     * This request always goes over HTTP instead of the long connection.
     */
    override fun forceHttp(): Boolean {
        return true
    }
}
