/*
 * Helpers for file handling on Android: SDK level checks, null checks, quiet stream closing, slash
 * cleanup in paths, and turning a Uri into a local file path. convertUriToPath tries the cases in
 * a fixed order: plain or file schemes, http, document URIs from the external storage, downloads
 * and media providers, then a generic content query. Provider lookups go through getDataColumn,
 * which reads the "_data" column. When a downloads document has no such column, its bytes are
 * copied into one cache file. uploadEvent is separate: it forwards a status code to the callback
 * held by the FileManagerService singleton, if one is set.
 */
package bytedance.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import bytedance.core.FileManagerService;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BdFileUtils {

  /**
   * Does nothing when no callback is registered, so callers need not check first.
   */
  public static void uploadEvent(int status) {
    if (FileManagerService.getDefault().mBdFileEventCallBack != null) {
      FileManagerService.getDefault().mBdFileEventCallBack.uploadEvent(status);
    }
  }

  /**
   * API level 18 is Jelly Bean MR2, which has no named constant in this comparison.
   */
  public static boolean isAndroidJB2OrLater(){
    return Build.VERSION.SDK_INT >= 18;
  }

  public static boolean isAndroidNOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }

  public static boolean isAndroidQOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
  }

  public static boolean isAndroidROrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }

  /**
   * Returns its argument unchanged, so it can wrap an expression inline; only null throws.
   */
  public static <T> T checkNotNull(T t, String msg) {
    if (t == null) {
      throw new NullPointerException(msg);
    }
    return t;
  }

  /**
   * Null streams are skipped and close failures are swallowed, so this is safe to call from
   * finally blocks.
   */
  public static void closeQuietly(InputStream in) {
    if (in == null) {
      return;
    }
    try {
      in.close();
    } catch (IOException e) {
      //Do nothing
    }
  }

  public static void closeQuietly(OutputStream out) {
    if (out == null) {
      return;
    }
    try {
      out.close();
    } catch (IOException e) {
      //Do nothing
    }
  }

  /**
   * Copies characters in place, writing a slash only when the previous input character was not
   * also a slash. Trace "a//b/": writes a, /, b, / (j=4); the trailing slash then drops j to 3,
   * giving "a/b". A lone "/" keeps its slash because N is 1. The original string is returned when
   * nothing changed.
   */
  public static String removeDupSlash(String path) {
    int N = path.length();
    char[] buf = path.toCharArray();
    int j = 0;
    char lastChar = 0;
    for (int i = 0; i < N; i++) {
      char ch = buf[i];
      if (ch != '/' || lastChar != '/') {
        buf[j++] = ch;
      }
      lastChar = ch;
    }
    // A trailing slash is trimmed only when the input is longer than one character.
    if (lastChar == '/' && N > 1) {
      j--;
    }
    if (j != N) {
      return new String(buf, 0, j);
    } else {
      return path;
    }
  }

  /**
   * Reads "_data" from the first row of the query, or returns null if there is no row or no such
   * column.
   */
  private static String getDataColumn(Context context, Uri uri, String selection,
      String[] selectionArgs) {
    String path = null;
    Cursor cursor = null;
    final String column = "_data";
    final String[] projection = { column };

    try {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor != null && cursor.moveToFirst()) {
        final int index = cursor.getColumnIndexOrThrow(column);
        path = cursor.getString(index);
      }
    } catch (IllegalArgumentException e) {
      // _data 列可能无法读取
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return path;
  }

  /**
   * Returns null for a null Uri or an unhandled scheme. The content branch may instead return an
   * empty string when neither query finds a path.
   */
  public static String convertUriToPath(Context context, Uri uri) {
    if (uri == null) {
      return null;
    }
    String path;
    String sScheme = uri.getScheme();
    // A Uri with no scheme is treated as a bare path.
    if (TextUtils.isEmpty(sScheme)
        ||ContentResolver.SCHEME_FILE.equals(sScheme)) {
      return uri.getPath();
    }

    // Only the exact scheme "http" is handled here; the whole Uri string is returned as is.
    if ("http".equals(sScheme)) {
      return uri.toString();
    }

    if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
      if (TextUtils.equals("com.android.externalstorage.documents", uri.getAuthority())) {// ExternalStorageProvider
        final String docId = DocumentsContract.getDocumentId(uri);
        // Example: docId "primary:DCIM/a.jpg" splits into type "primary" and the relative path
        // "DCIM/a.jpg", which is appended to the external storage root. Other volume types fall
        // through to the generic content handling below.
        final String[] split = docId.split(":", -1);
        final String type = split[0];

        if ("primary".equalsIgnoreCase(type)) // 内部存储
        {
          return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
      } else if (TextUtils.equals("com.android.providers.downloads.documents", uri.getAuthority()))// DownloadsProvider
      {
        final String id = DocumentsContract.getDocumentId(uri);

        // A "raw:" id already holds a file path. For example, "raw:/sdcard/Download/x.pdf" returns
        // "/sdcard/Download/x.pdf".
        if (id != null && id.startsWith("raw:")) {
          return id.substring(4);
        }
        String path2 = "content://downloads/public_downloads";
        Uri uri22=Uri.parse(path2);
        // Below API 26 the id is parsed as a long and appended to the public downloads Uri. From
        // API 26 on, the original document Uri is queried directly.
        if (Build.VERSION.SDK_INT < 26){
          uri22  = ContentUris.withAppendedId(uri22, Long.valueOf(id));
        }else{
          uri22 = uri;
        }
        String path3 = getDataColumn(context, uri22, null, null);
        if (path3 == null){// 查不到 _data 时，把内容复制到缓存文件并返回该文件路径
          // Every call reuses the same cache file name, so an earlier copy is overwritten.
          String tempFilePath = new File(context.getCacheDir(), "uri_tmp").getAbsolutePath();
          try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver()
                .openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
              return null;
            }
            FileInputStream fss = null;
            FileOutputStream fos = null;
            try {
              FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
              fss = new FileInputStream(fd);
              fos = new FileOutputStream(tempFilePath);
              byte[] buf = new byte[4096];
              int len;
              while ((len = fss.read(buf)) != -1) {
                fos.write(buf, 0, len);
              }
            } finally {
              closeQuietly(fss);
              closeQuietly(fos);
              // The descriptor is closed after both streams, even if copying fails.
              parcelFileDescriptor.close();
            }
            return new File(tempFilePath).getAbsolutePath();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        return path3;
      } else if (TextUtils.equals("com.android.providers.media.documents", uri.getAuthority()))// MediaProvider
      {
        final String docId = DocumentsContract.getDocumentId(uri);
        // Example: docId "image:42" chooses the images collection and queries _id = "42"; types
        // other than image, video or audio give null.
        final String[] split = docId.split(":");
        final String type = split[0];
        Uri contentUri = null;
        if (TextUtils.equals("image", type)) {
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (TextUtils.equals("video", type)) {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (TextUtils.equals("audio", type)) {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        if (contentUri == null) {
          return null;
        }

        final String selection = "_id=?";
        final String[] selectionArgs = new String[] { split[1] };
        path = getDataColumn(context, contentUri, selection, selectionArgs);
        return path;
      }
    }

    if (ContentResolver.SCHEME_CONTENT.equals(sScheme)) {
      String[] proj = { MediaStore.Images.Media.DATA };
      Cursor cursor = null;
      // Starting from "" means a failed lookup returns an empty string rather than null.
      path = "";
      try {
        // Any exception here, including a null cursor, is swallowed so the fallback below can run.
        cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor.moveToFirst()) {
          path = cursor.getString(0);
        }
      } catch (Exception e) {
        //error take no action
      } finally {
        if (cursor != null) {
          try {
            cursor.close();
          } catch (Exception e) {
            //error take no action
          }
        }
      }
      if (TextUtils.isEmpty(path)) {
        try {
          ContentResolver resolver = context.getContentResolver();
          // For ids like "image:42" the part after the colon is used as the image row id; ids
          // without a colon are used whole.
          String document_id = uri.getLastPathSegment();
          String imgId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
              && !TextUtils.isEmpty(document_id) && document_id.contains(":") ?
              document_id.split(":")[1] : document_id;
          cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media._ID
              + "= ?", new String[] { imgId }, null);
          if (cursor.moveToFirst()) {
            path = cursor.getString(0);
          }
        } catch (Exception e) {
          //error take no action
        } finally {
          if (cursor != null) {
            try {
              cursor.close();
            } catch (Exception e) {
              //error take no action
            }
          }
        }
      }
      return path;
    } else {
      return null;
    }
  }
}
