/*
 * Integer bundle states: 0 to 4 describe the download phase and 100 to 103 the install and
 * verification phase, so the two ranges never overlap.
 */
package com.bytedance.flutter.vessel.dynamic.constant;

public class BundleStatusCode {

    public final static int PENDING = 0;
    public final static int DOWNLOADING = 1;
    public final static int DOWNLOADED = 2;
    public final static int BASE_DOWNLOADED = 3;
    public final static int DOWNLOAD_FAILED = 4;
    public final static int INSTALLED = 100;
    public final static int INSTALL_PENDING = 101;
    public final static int INSTALLED_FAILED = 102;
    public final static int VERIFY_FAILED = 103;


}
