// Stand-in for the push SDK's image downloader type, which the app hands on to its notification support; nothing here calls its members.
package com.bytedance.android.service.manager.push.notification;

public interface AsyncImageDownloader {
}
