/*
 * Adds video-only upload settings on top of the AbsUploadConfig defaults; like the base class, it
 * is a plain mutable holder whose setters check nothing.
 */
package com.bytedance.im.sugar.multimedia;

public class VideoUploadConfig extends AbsUploadConfig {
    /**
     * A float with a negative default, kept at -1 until setPoster is called.
     */
    private float poster = -1;

    /**
     * The enable fields here and fileTryHttpsEnable are int flags, all 0 by default, and their
     * setters accept any int.
     */
    private int enableQuic = 0;

    private int enableExternNet = 0;

    private int enableExternDNS = 0;

    private int enablePost = 0;

    /**
     * Defaults to 5000; the name gives milliseconds as the unit.
     */
    private int tcpOpenTimeOutMilliSec = 5000;

    private int fileTryHttpsEnable = 0;

    public float getPoster() {
        return poster;
    }

    public void setPoster(float poster) {
        this.poster = poster;
    }

    public int getEnableQuic() {
        return enableQuic;
    }

    public void setEnableQuic(int enableQuic) {
        this.enableQuic = enableQuic;
    }

    public int getEnableExternDNS() {
        return enableExternDNS;
    }

    public void setEnableExternDNS(int enableExternDNS) {
        this.enableExternDNS = enableExternDNS;
    }

    public int getEnableExternNet() {
        return enableExternNet;
    }

    public void setEnableExternNet(int enableExternNet) {
        this.enableExternNet = enableExternNet;
    }

    public int getEnablePost() {
        return enablePost;
    }

    public void setEnablePost(int enablePost) {
        this.enablePost = enablePost;
    }

    public int getTcpOpenTimeOutMilliSec() {
        return tcpOpenTimeOutMilliSec;
    }

    public void setTcpOpenTimeOutMilliSec(int tcpOpenTimeOutMilliSec) {
        this.tcpOpenTimeOutMilliSec = tcpOpenTimeOutMilliSec;
    }

    public int getFileTryHttpsEnable() {
        return fileTryHttpsEnable;
    }

    public void setFileTryHttpsEnable(int fileTryHttpsEnable) {
        this.fileTryHttpsEnable = fileTryHttpsEnable;
    }
}
