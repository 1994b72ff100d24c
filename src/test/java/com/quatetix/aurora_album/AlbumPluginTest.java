/*
 * Exercises the album plugin on the "aurora_album" channel against an in-memory media store.
 * MediaProvider, registered under the MediaStore authority, keeps file rows in one SQLite table
 * and answers both query forms. The insert helper adds a row and registers bytes for its uri with
 * the shadow resolver. Tests add rows, call the plugin through answer, which polls the main looper
 * for up to 10 s, and check album grouping, paging, file copies, keys, textures, change
 * notification and error answers.
 */
package com.quatetix.aurora_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlbumPluginTest {
  /**
   * Every row is inserted under this uri, and the change test notifies on it.
   */
  private static final Uri FILES = MediaStore.Files.getContentUri("external");

  /** The media store: one SQLite table of files; each row's bytes are registered with the resolver. */
  public static class MediaProvider extends ContentProvider {
    /**
     * An in-memory database made in onCreate; setUp registers a new provider for each test, so
     * rows do not carry over between tests.
     */
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
      db = SQLiteDatabase.create(null);
      db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, bucket_id INTEGER,"
          + " bucket_display_name TEXT, mime_type TEXT, width INTEGER, height INTEGER, duration INTEGER,"
          + " _size INTEGER, orientation INTEGER, date_added INTEGER)");
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      // The uri is ignored, so every query reads the files table with the given projection,
      // selection and order.
      return db.query("files", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle q, CancellationSignal signal) {
      // Builds ORDER BY from the first sort column and the direction, and LIMIT as "offset,count".
      // Missing offset or limit ints read as 0, and the sort-columns array must be present. For
      // example, offset 1 and limit 1 give "1,1", which SQLite reads as skip one row, return one.
      String sort = q.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)[0]
          + (q.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
          ? " DESC" : " ASC");
      String limit = q.getInt(ContentResolver.QUERY_ARG_OFFSET) + "," + q.getInt(ContentResolver.QUERY_ARG_LIMIT);
      return db.query("files", projection, q.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
          q.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, sort, limit);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      // The new row id is appended to the given uri, so ContentUris.parseId on the result returns
      // that id.
      return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  private DartSide dart;
  private ContentResolver resolver;

  @Before
  public void setUp() {
    // The provider is registered before the engine and plugins exist, so the plugin's media
    // queries reach it.
    Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    dart = engine.getDartExecutor().getDartSide();
  }

  /**
   * Every row gets 40×30 pixels and orientation 90; duration is 1500 only for media_type 3 rows.
   */
  private long insert(int mediaType, long bucket, String bucketName, String mime, long size, long dateAdded,
      String bytes) throws Exception {
    ContentValues values = new ContentValues();
    values.put("media_type", mediaType);
    values.put("bucket_id", bucket);
    values.put("bucket_display_name", bucketName);
    values.put("mime_type", mime);
    values.put("width", 40);
    values.put("height", 30);
    values.put("duration", mediaType == 3 ? 1500 : 0);
    values.put("_size", size);
    values.put("orientation", 90);
    values.put("date_added", dateAdded);
    Uri uri = resolver.insert(FILES, values);
    byte[] data = bytes.getBytes(StandardCharsets.UTF_8);
    // Opening the row's uri through the resolver yields these bytes, which is what the file-copy
    // check reads back.
    shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
    return ContentUris.parseId(uri);
  }

  private Object call(String method, Map<String, Object> args) throws InterruptedException {
    return answer(method, args).result;
  }

  /**
   * Polls every 5 ms for up to 10 s and fails naming the method if no reply came.
   */
  private DartSide.Reply answer(String method, Map<String, Object> args) throws InterruptedException {
    DartSide.Reply reply = dart.invokeMethod("aurora_album", method, args);
    long end = System.currentTimeMillis() + 10_000;
    while (!reply.replied && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(5);
    }
    assertTrue(method + " answered", reply.replied);
    return reply;
  }

  /**
   * Takes alternating key and value arguments; keys must be strings.
   */
  private static Map<String, Object> args(Object... pairs) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < pairs.length; i += 2) {
      map.put((String) pairs[i], pairs[i + 1]);
    }
    return map;
  }

  @Test
  @SuppressWarnings("unchecked")
  public void dartListsAlbumsPagesAssetsAndCopiesAFile() throws Exception {
    // Five rows: two sized images in bucket 10 at dates 1000 and 3000, a video in bucket 20 at
    // 2000, a zero-size image in bucket 10 at 4000, and a media_type 0 text row at 5000.
    long older = insert(1, 10, "Camera", "image/jpeg", 100, 1000, "older photo");
    long newest = insert(1, 10, "Camera", "image/png", 200, 3000, "newest photo");
    long video = insert(3, 20, "Movies", "video/mp4", 500, 2000, "a video");
    insert(1, 10, "Camera", "image/jpeg", 0, 4000, "");
    insert(0, 30, "Docs", "text/plain", 50, 5000, "text");

    List<Map<String, Object>> albums = (List<Map<String, Object>>) call("getAlbumList",
        args("options", args("media_type", 0)));
    // Recent comes first with count 3, then bucket 10 with 2 and bucket 20. Its cover is the
    // date-3000 image rather than the later zero-size one, so zero-size and text rows are not
    // counted.
    assertEquals(3, albums.size());
    assertEquals("Recent", albums.get(0).get("name"));
    assertEquals(3, albums.get(0).get("count"));
    assertEquals(String.valueOf(newest), ((Map<String, Object>) albums.get(0).get("cover_asset")).get("id"));
    assertEquals("10", albums.get(1).get("id"));
    assertEquals(2, albums.get(1).get("count"));
    assertEquals("20", albums.get(2).get("id"));
    Map<String, Object> videoCover = (Map<String, Object>) albums.get(2).get("cover_asset");
    assertEquals(String.valueOf(video), videoCover.get("id"));
    assertEquals(1500, videoCover.get("duration"));

    List<Map<String, Object>> videos = (List<Map<String, Object>>) call("getAlbumList",
        args("options", args("media_type", 2)));
    // With media_type 2 only the video is kept: Recent with count 1, then Movies.
    assertEquals(2, videos.size());
    assertEquals(1, videos.get(0).get("count"));
    assertEquals("Movies", videos.get(1).get("name"));

    // Bucket 10 sorted newest first is the 3000 image then the 1000 one; offset 1 with size 1
    // returns the older.
    List<Map<String, Object>> page = (List<Map<String, Object>>) call("getAssetList",
        args("id", "10", "offset", 1, "size", 1));
    assertEquals(1, page.size());
    assertEquals(String.valueOf(older), page.get(0).get("id"));
    assertEquals("image/jpeg", page.get(0).get("mime_type"));

    // The newest image is already known to the plugin as the Recent cover, so its bytes are copied
    // to a file and the path comes back with orientation 90.
    Map<String, Object> cached = (Map<String, Object>) call("getAssetFilePath", args("id", String.valueOf(newest)));
    assertEquals(90, cached.get("orientation"));
    assertEquals("newest photo", new String(Files.readAllBytes(new File((String) cached.get("file_path")).toPath()),
        StandardCharsets.UTF_8));

    // Keys are "id_widthxheight", or "id_extra" when extra_key is given.
    assertEquals("7_200x300", call("getKey", args("id", "7", "width", 200, "height", 300)));
    assertEquals("7_crop", call("getKey", args("id", "7", "extra_key", "crop")));
  }

  @Test
  public void mediaStoreChangeReachesDartAsAlbumChange() throws Exception {
    final List<String> calls = new ArrayList<>();
    // Replacing the Dart side's handler for the channel records each call the plugin makes into
    // Dart and answers it with null.
    dart.setMethodCallHandler("aurora_album", (call, result) -> {
      calls.add(call.method);
      result.success(null);
    });
    // One call is made before the change is notified; the notification is expected to reach Dart
    // only after that.
    call("getKey", args("id", "1"));

    // The plugin's call into Dart arrives through the main looper, so this polls it for up to 10
    // s.
    resolver.notifyChange(FILES, null);
    long end = System.currentTimeMillis() + 10_000;
    while (calls.isEmpty() && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(5);
    }
    assertEquals("album_change", calls.get(0));
  }

  @Test
  public void requestTextureDrawsAListedAssetAndRefusesABadId() throws Exception {
    long id = insert(1, 10, "Camera", "image/png", 200, 3000, "not an image");
    // Listing bucket 10 first makes the new id known to the plugin; the last test shows an
    // unlisted id gets an error.
    call("getAssetList", args("id", "10"));

    // A non-numeric id is answered with -1 rather than an error.
    assertEquals(-1L, ((Number) call("requestTexture", args("id", "abc"))).longValue());
    // The row's bytes are not an image, yet a texture id of 0 or more is still answered.
    long texture = ((Number) call("requestTexture", args("id", String.valueOf(id), "width", 20, "height", 20)))
        .longValue();
    assertTrue("texture id " + texture, texture >= 0);
  }

  @Test
  public void setOptionsWithoutASizeAnswersAnError() throws Exception {
    // Zero width and height are refused with an error code naming the method.
    DartSide.Reply reply = answer("setOptions", args("asset_width", 0, "asset_height", 0));
    assertEquals("AlbumMethod[setOptions]", reply.errorCode);
  }

  @Test
  public void aFileRequestForAnAssetNotYetListedIsAnsweredWithAnError() throws Exception {
    long id = insert(1, 10, "Camera", "image/png", 200, 3000, "photo");
    // The id exists in the media store but has not been listed through the plugin, so the answer
    // is the "AlbumMethod[getAssetFilePath]" error.
    DartSide.Reply reply = answer("getAssetFilePath", args("id", String.valueOf(id)));
    assertEquals("AlbumMethod[getAssetFilePath]", reply.errorCode);
  }
}
