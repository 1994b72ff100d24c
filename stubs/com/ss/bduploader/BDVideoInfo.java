// Stand-in for the BD uploader SDK's video/audio result: the video id, cover uri, progress and error message.
package com.ss.bduploader;

public class BDVideoInfo {
    public String mVideoId;
    public String mCoverUri;
    public long mProgress;
    public String mErrorMsg;
}
