// Stand-in for the media uploader SDK's video/audio result: the stored object's keys, progress and error code.
package com.ss.ttuploader;

public class TTVideoInfo {
    public String mTosKey;
    public String mVideoId;
    public String mCoverUri;
    public String mCoverUrl;
    public long mProgress;
    public long mErrcode;
}
