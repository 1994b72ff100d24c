// Stand-in for the push SDK's app info: the app's ids and version that the push client reports.
package com.bytedance.push;

public class a_2 {
    private int aid;
    private String appName;
    private String channel;
    private int updateVersionCode;
    private int versionCode;
    private String versionName;

    public void a(int aid) {
        this.aid = aid;
    }

    public void c(String appName) {
        this.appName = appName;
    }

    public void b(String channel) {
        this.channel = channel;
    }

    public void c(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public void b(int versionCode) {
        this.versionCode = versionCode;
    }

    public void a(String versionName) {
        this.versionName = versionName;
    }
}
