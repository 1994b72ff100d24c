package com.bytedance.im.core.model

/**
 * One page of a conversation's messages as the preview loads it: the highest index loaded so far, the lowest index
 * of this page (-1 when it is empty), and whether the server holds more.
 */
class MessagePageData(
    val messages: List<Message>,
    val maxIndex: Long,
    val minIndex: Long,
    val conversationShortId: Long,
    val conversationId: String?
) {
    var hasMore: Boolean = false
}
