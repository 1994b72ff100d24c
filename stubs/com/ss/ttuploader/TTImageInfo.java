// Stand-in for the media uploader SDK's image result: the stored object's keys, progress and error code.
package com.ss.ttuploader;

public class TTImageInfo {
    public String mImageUri;
    public String mImageToskey;
    public String mEncryptionImageTosKey;
    public String mSecretKey;
    public String mAlgorithm;
    public long mProgress;
    public long mErrcode;
}
