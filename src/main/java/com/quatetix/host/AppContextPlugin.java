/*
 * Serves a Flutter method channel named "xh_app_context" that lets Dart save and load short
 * strings as files in a directory supplied by a host-registered StorageDirProvider. onMethodCall
 * checks for a live provider and the argument shape, then asks the provider for write permission.
 * In that permission callback it hands off to writeStoredData or readStoredData, which send the
 * reply. Keys become file names through buildStoredDataKey, and writes are gated by a free-block
 * check on external storage. Each method first offers its arguments to the patch proxy and returns
 * early, with the proxy's result where it has one, when the proxy reports the call as supported.
 */
package com.quatetix.host;

import android.os.Environment;
import android.os.StatFs;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Map;

public class AppContextPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  public static ChangeQuickRedirect changeQuickRedirect;
  private MethodChannel channel;
  private static MethodChannel sharedChannel;
  /**
   * Set by the host and held weakly. While it is null or its referent has been collected, both
   * channel methods send their fallback reply without touching storage.
   */
  public static WeakReference<StorageDirProvider> storageProvider;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    if (PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, changeQuickRedirect, false, 3787).isSupported) {
      return;
    }
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "xh_app_context");
    channel.setMethodCallHandler(this);
    sharedChannel = channel;
  }

  /**
   * A non-empty String such as "token" gives "flutter.app_context.storedData.token". Null, "" or
   * any non-String gives the bare base name, so all such keys share one file.
   */
  private String buildStoredDataKey(Object key){
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3781);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    if (key instanceof String && !((String)key).isEmpty()){
      return "flutter.app_context.storedData." + key;
    }
    else return "flutter.app_context.storedData";
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 3783).isSupported) {
      return;
    }
    // Replies are sent only from the provider's permission callback, so a provider that never
    // calls back leaves the Dart call pending.
    switch (call.method) {
      case "getExternalStoredData": {
        // A read needs a String key; without one, or without a live provider, the reply is null at
        // once.
        if (storageProvider != null && storageProvider.get() != null && call.arguments instanceof String) {
          storageProvider.get().requestWritePermission(boolResult -> readStoredData(call, result, boolResult));
        }else {
          result.success(null);
        }
        break;
      }
      case "setExternalStoredData": {
        // A rejected write replies with the literal "error" rather than null, so Dart can tell it
        // apart from a successful write.
        if (storageProvider != null && storageProvider.get() != null && call.arguments instanceof Map<?, ?>) {
          storageProvider.get().requestWritePermission(boolResult -> writeStoredData(call, result, boolResult));
        }else {
          result.success("error");
        }
        break;
      }
      default: {
        result.notImplemented();
      }
    }
  }

  /**
   * Replies null on success, or a message string for bad arguments, missing permission, too
   * little free space or an exception.
   */
  private void writeStoredData(MethodCall call, MethodChannel.Result result, boolean boolResult) {
    if (PatchProxy.proxy(new Object[]{call, result, new Byte(boolResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3786).isSupported) {
      return;
    }
    if (boolResult && storageProvider.get() != null) {
      Map<?, ?> arguments = (Map<?, ?>) call.arguments;
      File storageDir = storageProvider.get().getStorageDir();
      // Both "key" and "data" must be present and be Strings. An empty key is accepted and writes
      // to the shared base file.
      if (!(arguments.containsKey("key") && arguments.containsKey("data")) || !(arguments.get("key") instanceof String && arguments.get("data") instanceof String)) {
        result.success("参数错误");
        return;
      }
      File parrotFile = new File(storageDir, buildStoredDataKey(arguments.get("key")));
      String data = (String) arguments.get("data");
      FileOutputStream outputStream = null;
      try {
        assert data != null;
        // The byte length uses the platform default charset and is divided by 8 with integer
        // division. So 80 bytes asks hasEnoughSpace(10), and 7 bytes asks hasEnoughSpace(0), which
        // still needs one free block.
        int dataSize = data.getBytes().length;
        if (hasEnoughSpace(dataSize /8)) {
          // The stream is opened without append, so any earlier data for the key is replaced.
          outputStream = new FileOutputStream(parrotFile);
          outputStream.write(data.getBytes());
          result.success(null);
        } else {
          result.success("存储空间不足");
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Exceptions reach Dart as their toString text, not as a channel error.
        result.success(e.toString());
      } finally {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    } else {
      result.success("没有写入权限");
    }
  }

  private void readStoredData(MethodCall call, MethodChannel.Result result, boolean boolResult) {
    if (PatchProxy.proxy(new Object[]{call, result, new Byte(boolResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3788).isSupported) {
      return;
    }
    // Missing permission, a cleared provider, an absent file and a read error all reply null, so
    // Dart cannot tell them apart.
    if (boolResult && storageProvider.get() != null) {
      File storageDir = storageProvider.get().getStorageDir();
      File parrotFile = new File(storageDir, buildStoredDataKey(call.arguments));
      if (parrotFile.exists()) {
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
          inputStream = new FileInputStream(parrotFile);
          inputStreamReader = new InputStreamReader(inputStream);
          reader = new BufferedReader(inputStreamReader);
          // Only the first line is returned, so an empty file gives null.
          result.success(reader.readLine());
        } catch (Exception e) {
          e.printStackTrace();
          result.success(null);
        } finally {
          // Each close has its own try, so a failure in one does not skip the rest.
          if (reader != null) {
            try {
              reader.close();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          if (inputStreamReader != null) {
            try {
              inputStreamReader.close();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          if (inputStream != null) {
            try {
              inputStream.close();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      } else {
        result.success(null);
      }
    } else {
      result.success(null);
    }
  }

  /**
   * Checks the volume of Environment.getExternalStorageDirectory() and returns true only when its
   * available block count is strictly greater than size. With 10 blocks free, size 9 passes and
   * size 10 fails.
   */
  public Boolean hasEnoughSpace(int size) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 3784);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    File path = Environment.getExternalStorageDirectory();
    StatFs stat = new StatFs(path.getPath());
    long availableBlocks = stat.getAvailableBlocks();
    if (availableBlocks <= size) return false;
    return true;
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    if (PatchProxy.proxy(new Object[]{binding}, this, changeQuickRedirect, false, 3780).isSupported) {
      return;
    }
    // After this, calls on the channel are no longer routed to this plugin; sharedChannel still
    // holds the channel.
    channel.setMethodCallHandler(null);
  }
}
