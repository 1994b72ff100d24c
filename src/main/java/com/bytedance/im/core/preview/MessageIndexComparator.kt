/*
 * Orders messages by index from highest to lowest and puts null messages last.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.model.Message
import java.util.Comparator

internal class MessageIndexComparator : Comparator<Message> {

  override fun compare(o1: Message?, o2: Message?): Int {
    return compareValues(o2?.index, o1?.index)
  }
}
