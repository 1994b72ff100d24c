package com.bytedance.xg_path_provider;

import android.os.Environment;

/** Maps the Dart side's StorageDirectory index to Android's public directory type. */
final class XgStorageDirectoryMapper {

  private XgStorageDirectoryMapper() {
  }

  /** Null gives null (the app's own external files directory); an unknown index is refused. */
  static String androidType(Integer dartIndex) throws IllegalArgumentException {
    if (dartIndex == null) {
      return null;
    }
    switch (dartIndex) {
      case 0:
        return Environment.DIRECTORY_MUSIC;
      case 1:
        return Environment.DIRECTORY_PODCASTS;
      case 2:
        return Environment.DIRECTORY_RINGTONES;
      case 3:
        return Environment.DIRECTORY_ALARMS;
      case 4:
        return Environment.DIRECTORY_NOTIFICATIONS;
      case 5:
        return Environment.DIRECTORY_PICTURES;
      case 6:
        return Environment.DIRECTORY_MOVIES;
      case 7:
        return Environment.DIRECTORY_DOWNLOADS;
      case 8:
        return Environment.DIRECTORY_DCIM;
      case 9:
        return Environment.DIRECTORY_DOCUMENTS;
      default:
        throw new IllegalArgumentException("Unknown index: " + dartIndex);
    }
  }
}
