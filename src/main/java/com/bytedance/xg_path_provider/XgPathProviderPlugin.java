/*
 * Answers Flutter method-channel requests for app storage paths on Android. Each incoming call
 * starts a PathAsyncTask, which resolves the requested directory on a background thread using a
 * weakly held context. It then replies with a String or List on success, notImplemented for an
 * unknown method, or an error. Running tasks are tracked in one static list shared by all
 * instances. A task leaves the list when it finishes, and the list is cancelled and cleared when
 * the engine detaches or, under the older registrar, when the view is destroyed.
 */
package com.bytedance.xg_path_provider;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import io.flutter.plugin.common.PluginRegistry.ViewDestroyListener;
import io.flutter.util.PathUtils;
import io.flutter.view.FlutterNativeView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * PathProviderPlugin
 */
public class XgPathProviderPlugin implements FlutterPlugin, MethodCallHandler {

  /**
   * Static, so tasks started by any plugin instance are tracked and cancelled together. Entries
   * are added in onMethodCall and removed in onPostExecute.
   */
  private static List<AsyncTask> taskList = new ArrayList<>();
  private MethodChannel channel;
  private Context context;

  /**
   * Plugin registration.
   */
  public static void registerWith(Registrar registrar) {
    XgPathProviderPlugin plugin = new XgPathProviderPlugin();
    // Registration path for the older registrar API. It uses the same channel name as
    // onAttachedToEngine, so both registration paths receive the same calls.
    plugin.channel = new MethodChannel(registrar.messenger(), "plugins.flutter.io/path_provider");
    plugin.context = registrar.context();
    plugin.channel.setMethodCallHandler(plugin);
    registrar.addViewDestroyListener(new ViewDestroyListener() {

      @Override
      public boolean onViewDestroy(FlutterNativeView flutterNativeView) {
        cancelTasks();
        // Reports that the plugin does not keep the destroyed view. Its only action is cancelling
        // pending tasks.
        return false;
      }
    });
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    channel = new MethodChannel(binding.getBinaryMessenger(), "plugins.flutter.io/path_provider");
    context = binding.getApplicationContext();
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // The handler is cleared first so no new calls start tasks, then the tasks already running are
    // cancelled.
    channel.setMethodCallHandler(null);
    channel = null;
    cancelTasks();
  }

  @Override
  public void onMethodCall(MethodCall call, final Result result) {

    //noinspection unchecked
    taskList.add(new PathAsyncTask(call, result, context).execute());
  }

  private static void cancelTasks() {
    for (AsyncTask task : taskList) {
      // Tasks already cancelled are skipped. cancel(true) may interrupt doInBackground, and a
      // cancelled task runs onCancelled instead of onPostExecute, so it never replies and leaves
      // the list only through the clear below.
      if (task != null && !task.isCancelled()) {
        task.cancel(true);
      }
    }
    taskList.clear();
  }

  //获取应用程序内部缓存路径
  private static String getPathProviderTemporaryDirectory(Context context) {
    return context.getCacheDir().getPath();
  }

  //获取应用程序文件存储区域
  private static String getApplicationSupportDirectory(Context context) {
    return PathUtils.getFilesDir(context);
  }

  //获取应用程序文档存储区域
  private static String getPathProviderApplicationDocumentsDirectory(
      Context context
  ) {
    return PathUtils.getDataDirectory(context);
  }

  //获取应用程序对外存储区域
  private static String getPathProviderStorageDirectory(Context context) {
    File result = context.getExternalFilesDir(null);
    // When no external files directory is available this returns null. onPostExecute then matches
    // none of its types and replies with the "get path is null" error.
    return result != null ? result.getAbsolutePath() : null;
  }

  //获取应用程序外部缓存目录
  private static List<String> getPathProviderExternalCacheDirectories(Context context) {
    List<String> paths = new ArrayList<>();
    // From KitKat on, every external volume is listed. Earlier versions expose only the primary
    // one through getExternalCacheDir.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      //noinspection ConstantConditions
      for (File dir : context.getExternalCacheDirs()) {
        //must check empty dir
        if (dir != null) {
          paths.add(dir.getAbsolutePath());
        }
      }
    } else {
      File result = context.getExternalCacheDir();
      if (result != null) {
        paths.add(result.getAbsolutePath());
      }
    }
    return paths;
  }

  //获取应用程序对外多个存储区域
  private static List<String> getPathProviderExternalStorageDirectories(
      String type,
      Context context
  ) {
    List<String> paths = new ArrayList<>();
    // type is the Android directory type mapped from the Dart-side integer. As with
    // getExternalFilesDir, a null type asks for each volume's app files root.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      //noinspection ConstantConditions
      for (File dir : context.getExternalFilesDirs(type)) {
        //must check empty dir
        if (dir != null) {
          paths.add(dir.getAbsolutePath());
        }
      }
    } else {
      File result = context.getExternalFilesDir(type);
      if (result != null) {
        paths.add(result.getAbsolutePath());
      }
    }
    return paths;
  }

  /**
   * Returned, not thrown, by doInBackground so that onPostExecute can tell an unknown method apart
   * from a real failure.
   */
  private static class NotImplementedException extends Exception {

  }

  /**
   * Static nested class that holds the context only weakly, so a pending task does not keep the
   * context alive.
   */
  static class PathAsyncTask extends AsyncTask<Void, Void, Object> {

    private MethodCall mCall;
    private Result mResult;
    private WeakReference<Context> mContextRef;

    PathAsyncTask(MethodCall call, Result result, Context context) {
      this.mCall = call;
      this.mResult = result;
      this.mContextRef = new WeakReference<>(context);
    }

    @Override
    protected Object doInBackground(Void... voids) {

      // Failures are returned as values rather than thrown, because only onPostExecute replies on
      // the channel and it turns them into error replies.
      if (mContextRef == null) {
        return new Exception("context is null");
      }

      Context context = mContextRef.get();
      if (context == null) {
        return new Exception("context is null");
      }
      try {
        switch (mCall.method) {
          case "getTemporaryDirectory":
            return getPathProviderTemporaryDirectory(context);
          case "getApplicationDocumentsDirectory":
            return getPathProviderApplicationDocumentsDirectory(context);
          case "getStorageDirectory":
            return getPathProviderStorageDirectory(context);
          case "getExternalCacheDirectories":
            return getPathProviderExternalCacheDirectories(context);
          case "getExternalStorageDirectories":
            // A non-Integer type argument makes this cast throw. The catch below returns that
            // exception, which becomes an error reply named after its class.
            return getPathProviderExternalStorageDirectories(XgStorageDirectoryMapper.androidType((Integer) mCall.argument("type")), context);
          case "getApplicationSupportDirectory":
            return getApplicationSupportDirectory(context);
          default:
            return new NotImplementedException();
        }
      } catch (Exception e) {
        return e;
      }

    }

    @Override
    protected void onPostExecute(Object object) {
      // NotImplementedException is also an Exception, so it must be tested before the general
      // error branch or unknown methods would be reported as errors.
      if (object instanceof NotImplementedException) {
        mResult.notImplemented();
      } else if (object instanceof Exception) {
        mResult.error(object.getClass().getName(), ((Exception) object).getMessage(), null);
      } else if (object instanceof String || object instanceof List) {
        // An empty list from the directory helpers is still a List and is replied as success.
        mResult.success(object);
      } else {
        mResult.error("error", "XgPathProviderPlugin get path is null", null);
      }
      // Runs after the reply, so a finished task leaves the shared list.
      taskList.remove(this);
    }

    @Override
    protected void onCancelled() {
      // A cancelled task drops its call and reply handle. onPostExecute does not run for it, so it
      // sends no reply.
      mResult = null;
      mCall = null;
    }
  }


}
