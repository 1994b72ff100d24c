// Stand-in for the BD uploader SDK's ImageX result: the stored image's meta (JSON with ImageUri), encryption meta and error code.
package com.ss.bduploader;

public class BDImageXInfo {
    public String mMetaInfo;
    public String mEncryptionMeta;
    public long mErrorCode;
}
