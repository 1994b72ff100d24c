// Stand-in for the video engine's preview-thumb sheet info (the player SDK is not in this build).
package com.ss.ttvideoengine.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One sheet of preview thumbs: x_size by y_size images of x_len by y_len, one each interval seconds. */
public class VideoThumbInfo {
    public int mImgNum;
    public String mUri;
    public String mImgUrl;
    public List<String> mImgUrlList;
    public int mImgXsize;
    public int mImgYsize;
    public int mImgXlen;
    public int mImgYlen;
    public double mDuration;
    public double mInterval;
    public String mFext;

    VideoThumbInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        mImgNum = json.optInt("img_num");
        mUri = json.optString("img_uri", null);
        mImgUrl = json.optString("img_url", null);
        JSONArray urls = json.optJSONArray("img_urls");
        if (urls != null) {
            mImgUrlList = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                mImgUrlList.add(urls.optString(i));
            }
        }
        mImgXsize = json.optInt("img_x_size");
        mImgYsize = json.optInt("img_y_size");
        mImgXlen = json.optInt("img_x_len");
        mImgYlen = json.optInt("img_y_len");
        mDuration = json.optDouble("duration", 0);
        mInterval = json.optDouble("interval", 0);
        mFext = json.optString("fext", null);
    }
}
