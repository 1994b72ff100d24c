/*
 * Exposes image upload to Flutter: a method channel named imagex accepts uploadImage calls, and an
 * event channel streams upload progress back. Each call builds its own TTImageXUploader. That
 * uploader's listener collects the stored URI and any error from notify callbacks, then answers
 * the pending Result and closes the uploader once it reports completion. Progress reaches Dart
 * only while a listener is attached, because onListen and onCancel set and clear the shared
 * eventSink.
 */
package com.quatetix.imagex

import android.util.Log
import androidx.annotation.NonNull
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import com.ss.ttuploader.UploadEventManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import org.json.JSONObject

class ImagexPlugin: FlutterPlugin, MethodCallHandler,EventChannel.StreamHandler {
   private lateinit var eventChannel : EventChannel
   private lateinit var channel : MethodChannel
   val channelName = "plugins.bytedance.io/imagex"
   private var eventSink: EventChannel.EventSink? = null


   companion object {
      @JvmStatic
      fun registerWith(registrar: Registrar) {
         val channel = MethodChannel(registrar.messenger(), "imagex")
         channel.setMethodCallHandler(ImagexPlugin())
      }
   }

   override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
      channel = MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "imagex")
      channel.setMethodCallHandler(this)
      eventChannel = EventChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), channelName)
      eventChannel.setStreamHandler(this)
   }

   /**
    * The Result is not answered here but later from the listener, so this method returns while the
    * upload is still running. Any method other than uploadImage gets notImplemented.
    */
   override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
      if (call.method == "uploadImage") {
         // These locals are captured by the listener and hold state across callbacks: the last
         // stored element, the last error element, and whether success has already been sent.
         var mInfo: TTImageXInfo? = null
         var mError: TTImageXInfo? = null
         var errorCallback = false
         val uploader = TTImageXUploader()
         var path = call.argument<String>("imagePath")
         var token = call.argument<String>("token")
         var host = call.argument<String>("uploadHost")
         // Missing arguments become empty strings rather than failing the call.
         uploader.setUploadToken(token ?: "")
         uploader.setFilePath(1, arrayOf(path ?: ""))
         uploader.setImageUploadDomain(host ?: "")
         uploader.setSliceReTryCount(2)
         uploader.setFileRetryCount(1)
         uploader.setSocketNum(1)
         uploader.setSliceTimeout(40)
         uploader.setListener(object : TTImageXUploaderListener {
            override fun onNotify(type: Int, prog: Long, element: TTImageXInfo?) {
               when (type.toInt()) {
                  0 -> {
                     val events = UploadEventManager.instance.popAllImageEvents()
                     var eventStr = ""
                     if (events != null) {
                        for (i in 0 until events.length()) {
                           val jsonObject: JSONObject = events.getJSONObject(i)
                           eventStr += " " + jsonObject.toString()
                           Log.e("ImageX", String.format("error %s", jsonObject.toString()))
                        }
                     }
                     // An error is sent only when an error element arrived and no stored URI was
                     // recorded. For example, a type 4 callback with no type 3 carrying a URI
                     // yields the code "Upload Error" followed by its mErrcode.
                     if (mError != null && (mInfo?.mStoreUri.isNullOrEmpty())) {
                        result.error("Upload Error ${mError?.mErrcode}","URL : ${mInfo?.mStoreUri} EventLogs : ${eventStr}",null)
                     } else {
                        // errorCallback stops a second success reply if type 0 arrives again.
                        if (!errorCallback) {
                           do {
                              result.success(mInfo?.mStoreUri)
                              errorCallback = true
                           } while (false)
                        }
                     }
                     uploader.close()
                  }
                  1 -> { // 上传阶段 progress 1-100代表进度
                     if (null != eventSink) {
                        // prog runs from 1 to 100, so 45 is sent as 0.45.
                        eventSink?.success(prog / 100.0)
                     }
                  }
                  3 -> {//在单个文件的所有分片上传完毕，且业务服务器确认后返回
                     if (null != element?.mStoreUri) {
                        mInfo = element!!
                     }
                  }
                  4 -> { //描述出错信息
                     mError = element
                  }
               }

               Log.e(
                  "ImageX", String.format(
                     "in progress [error code] %d [storage uri] %s",
                     element?.mErrcode,
                     element?.mStoreUri
                  )
               )
            }
         })

         Log.e("ImageX", String.format("start upload"))
         uploader.start()
      } else {
         result.notImplemented()
      }
   }

   override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
      channel.setMethodCallHandler(null)
      eventChannel.setStreamHandler(null)
      eventSink = null
   }

   override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
      eventSink = sink
   }
   override fun onCancel(arguments: Any?) {
      eventSink = null
   }
}
