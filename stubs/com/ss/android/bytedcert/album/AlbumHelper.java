// Stand-in for the identity-verification SDK's AlbumHelper (the SDK is not in this build).
package com.ss.android.bytedcert.album;

public class AlbumHelper {
}
