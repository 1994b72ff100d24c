/*
 * A plain holder for one update package's download URL, MD5 checksum and version name.
 */
package com.ss.android.update;

public class UpdatePackageInfo {

    public String downloadUrl;
    public String md5;
    public String versionName;
}
