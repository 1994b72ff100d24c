// Stand-in for the media uploader SDK's image listener: event 1 progress, 3 done, 4 failed.
package com.ss.ttuploader;

public interface TTImageUploaderListener {
    void onNotify(int event, long info, TTImageInfo imageInfo);
}
