// Stand-in for the socialbase downloader SDK's extra request header (name, value).
package com.ss.android.socialbase.downloader.model;

public class c_2 {
    public final String name;
    public final String value;

    public c_2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
