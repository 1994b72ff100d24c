/*
 * Describes one attachment of a batch by URL, media type, name, position and batch size.
 */
package com.bytedance.im.sugar.media;

import com.bytedance.im.core.proto.MediaType;

public class MediaTask {

    private String url; // 附件链接

    private MediaType type;

    private String name;
    private int index; // 附件位置
    private int total;


    MediaTask(String url, MediaType mediaType, int index, String name, int total) {
        this.url = url;
        this.type = mediaType;
        this.name = name;
        this.index = index;
        this.total = total;
    }

    public String getUrl() {
        return this.url;
    }

    public int getIndex() {
        return this.index;
    }

    public String getName() {
        return this.name;
    }

    /**
     * With total 3, index 2 gives 2 + 1 >= 3 and is last, while index 1 is not; a total of 0 makes
     * every non-negative index last.
     */
    public boolean isLast() {
        return index + 1 >= total;
    }
}
