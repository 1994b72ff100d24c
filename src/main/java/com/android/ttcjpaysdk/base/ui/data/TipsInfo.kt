package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayJsonBean

/** A tips dialog: its title and its paragraphs, each with an optional heading. */
class TipsInfo : CJPayJsonBean {
    @JvmField var title: String = ""
    @JvmField var content_list: ArrayList<Content> = ArrayList()

    class Content : CJPayJsonBean {
        @JvmField var sub_title: String = ""
        @JvmField var sub_content: String = ""
    }
}
