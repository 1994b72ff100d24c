/*
 * Finds a media-store row whose path matches a given string and opens it read-only. It returns a
 * duplicate of the opened descriptor, or null when nothing matches or opening fails.
 * getImageDescriptor and getVideoDescriptor scan their collection newest first until a path
 * matches. They compare either the _data path or, on API 28, a content-URI string built from the
 * row id. isUriExists separately checks that a content Uri can be opened. Each method first lets
 * PatchProxy.proxy supply the result when it reports isSupported.
 */
package com.bytedance.im.sugar.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.system.Os;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.utils.IMLog;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaFileLocator {

    public static ChangeQuickRedirect redirect;

    /**
     * On API 28 the path must be the row's content-URI string; on other levels it must be the file
     * path held in the _data column.
     */
    public static FileDescriptor getVideoDescriptor(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, redirect, true, 42162);
        if (result.isSupported) {
            return (FileDescriptor)result.result;
        } else {
            return queryVideoDescriptor(path);
        }
    }

    /**
     * Same matching rule as getVideoDescriptor, applied to the image collection.
     */
    public static FileDescriptor getImageDescriptor(String path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, null, redirect, true, 42159);
        if (patchProxyResult.isSupported) {
            return (FileDescriptor)patchProxyResult.result;
        } else {
            return queryImageDescriptor(path);
        }
    }

    private static FileDescriptor queryImageDescriptor(String path) {
        FileDescriptor fileDescriptor = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, redirect, true, 42161);
        if (result.isSupported) {
            return (FileDescriptor)result.result;
        } else {
            IMLog.d("ttmn", "androidQImage");
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{"_id", "_data", "date_added", "_data", "_id", "_data", "datetaken"};
            String[] select = new String[]{"image/jpeg", "image/png", "image/jpg"};
            // No selection is given, so every image row may be visited; rows come by date_added
            // descending, so the newest of several rows with the same path wins.
            Cursor cursor = IMClient.getInstance().getContext().getContentResolver().query(collection, projection, null, null, "date_added DESC ");
            IMLog.e("ttmn", "Cursor end");
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    int dataIndex = cursor.getColumnIndex("_data");
                    int dateIndex = cursor.getColumnIndex("date_added");
                    int imagePathIndex = cursor.getColumnIndex("_data");
                    int idIndex = cursor.getColumnIndex("_id");
                    long dateLong = cursor.getLong(dateIndex) * 1000L;
                    String imagePath;
                    // On API 28 the path is compared as a content URI built from the row id
                    if (Build.VERSION.SDK_INT == 28) {
                        imagePath = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(cursor.getInt(idIndex))).build().toString();
                    } else {
                        String ablum = cursor.getString(dataIndex);
                        imagePath = cursor.getString(imagePathIndex);
                    }

                    // A null path never matches, because equals against null is false, so the
                    // method then returns null.
                    if (imagePath != null && imagePath.equals(path)) {
                        IMLog.d("ttmn", imagePath);
                        // Column 0 is _id in the projection, so this is the row's content Uri on
                        // every API level.
                        Uri uri = ContentUris.withAppendedId(collection, cursor.getLong(0));

                        try {
                            IMLog.e("ttmn", "open file Descriptor result");
                            // A duplicate is returned, owned by the caller, so that closing or
                            // collecting the ParcelFileDescriptor does not close it.
                            ParcelFileDescriptor pfd = IMClient.getInstance().getContext().getContentResolver().openFileDescriptor(uri, "r");
                            fileDescriptor = Os.dup(pfd.getFileDescriptor());
                            pfd.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stops at the first matching row even when opening it failed, so an older
                        // row with the same path is never tried and null is returned.
                        break;
                    }
                }

                cursor.close();
            }

            return fileDescriptor;
        }
    }

    /**
     * Same scan as the image lookup, but over the video collection; here path must be non-null,
     * since path.equals is called on it for each row.
     */
    private static FileDescriptor queryVideoDescriptor(String path) {
        FileDescriptor fileDescriptor = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, redirect, true, 42163);
        if (result.isSupported) {
            return (FileDescriptor)result.result;
        } else {
            Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"_id", "_data", "duration", "_size", "date_added", "_display_name", "date_modified"};
            String[] select = {"video/mp4", "video/3gp", "video/aiv", "video/rmvb", "video/vob", "video/flv", "video/mkv", "video/mov", "video/mpg"};
            Cursor cursor = IMClient.getInstance().getContext().getContentResolver().query(collection, projection, null, null, "date_added DESC ");
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int videoPathIndex = cursor.getColumnIndex("_data");
                    int id = cursor.getInt(idIndex);
                    String findPath;
                    // On API 28 the path is compared as a content URI built from the row id
                    if (Build.VERSION.SDK_INT == 28) {
                        findPath = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build().toString();
                    } else {
                        findPath = cursor.getString(videoPathIndex);
                    }

                    Uri uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
                    IMLog.e("ttmn", "findpath:" + findPath + " , videopath" + path);
                    if (path.equals(findPath)) {
                        try {
                            ParcelFileDescriptor pfd = IMClient.getInstance().getContext().getContentResolver().openFileDescriptor(uri, "r");
                            fileDescriptor = Os.dup(pfd.getFileDescriptor());
                            pfd.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // A matching row whose file is not found moves the scan on to older
                            // rows with the same path; other open errors end it with null.
                            continue;
                        } catch (ErrnoException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }

                cursor.close();
            }

            return fileDescriptor;
        }
    }

    /**
     * Returns true only when openAssetFileDescriptor yields a descriptor, which is closed again at
     * once. A null context, a null result or FileNotFoundException gives false, and other
     * exceptions are not caught here.
     */
    public static boolean isUriExists(Context context, Uri mUri) {
        boolean checkResult = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, mUri}, null, redirect, true, 42160);
        if (result.isSupported) {
            return (Boolean)result.result;
        } else if (context == null) {
            return false;
        } else {
            ContentResolver resolver = context.getContentResolver();
            AssetFileDescriptor afd = null;

            try {
                afd = resolver.openAssetFileDescriptor(mUri, "r");
                if (afd == null) {
                    checkResult = false;
                    IMLog.e("ttmn", ": is Uri Exists, afd == null");
                    return checkResult;
                } else {
                    try {
                        afd.close();
                    } catch (IOException e) {
                    }

                    checkResult = true;
                }
            } catch (FileNotFoundException e) {
                checkResult = false;
                IMLog.e("ttmn", ": is Uri Exists, file not found");
                return checkResult;
            }

            IMLog.e("ttmn", ": is Uri Exists == " + checkResult);
            return checkResult;
        }
    }

}
