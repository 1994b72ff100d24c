/*
 * A mutable holder for a page's sharing details, with a plain getter and setter for each field.
 * Fields start as empty strings rather than null.
 */
package com.bytedance.android.annie.api.bridge;

/**
 * What a page tells about itself for sharing: its url, title, description and icon.
 */
public class PageMetaInfo {
    private String url = "";
    private String title = "";
    private String description = "";
    private String iconUrl = "";

    public String getUrl() {
        return url;
    }

    /**
     * Nothing is checked here, so null or blank values are stored exactly as given.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
