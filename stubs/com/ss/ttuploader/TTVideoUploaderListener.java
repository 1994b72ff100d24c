// Stand-in for the media uploader SDK's video listener: event 0 done, 1 progress, 2 failed.
package com.ss.ttuploader;

public interface TTVideoUploaderListener {
    void onNotify(int event, long info, TTVideoInfo videoInfo);

    void onLog(int level, int logId, String log);

    void onUploadVideoStage(int stage, long uploadVideoId);

    String getStringFromExtern(int setting);

    int videoUploadCheckNetState(int fileType, int uploadCheckType);
}
