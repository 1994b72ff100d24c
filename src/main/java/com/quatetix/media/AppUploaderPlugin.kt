/*
 * Bridges a Flutter app to native image and video uploaders. Calls on the "app_uploader" method
 * channel build and start one uploader per taskId, and that uploader's listener answers the call's
 * Result once the upload ends. Running uploaders are kept in a map keyed by taskId, so later stop,
 * restart and close calls can find them, and each listener removes its own entry when it replies.
 * Progress goes out as a JSON string on the event channel, but only while a Dart listener has
 * subscribed and set eventSink. Detaching from the engine closes every uploader still in the map.
 */
package com.quatetix.media

import android.util.Log

import com.ss.bduploader.BDImageXInfo
import com.ss.bduploader.BDImageXUploader
import com.ss.bduploader.BDImageXUploaderListener
import com.ss.bduploader.BDVideoInfo
import com.ss.bduploader.BDVideoUploader
import com.ss.bduploader.BDVideoUploaderListener
import com.ss.bduploader.UploadEventManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.util.TreeMap

import org.json.JSONObject

/**
 * Holds the channel handles, the current event sink and the task map, all shared by the method
 * handlers and the uploader listeners.
 */
class AppUploaderPlugin : FlutterPlugin, EventChannel.StreamHandler ,MethodCallHandler {

    private val eventChannelName = "plugins.bytedance.io/app_uploader"
    private lateinit var eventChannel: EventChannel
    /**
     * Stays null until onListen and becomes null again after onCancel or detach. Every progress
     * send uses ?., so events are dropped while it is null.
     */
    private var eventSink: EventChannel.EventSink? = null
    /**
     * Values are BDVideoUploader or BDImageXUploader, so stop, restart and close test the type
     * before calling them. A missing taskId argument becomes "", so such calls share the "" key,
     * and a new upload replaces any entry already stored under the same key.
     */
    private val uploaders = HashMap<String,Any>()

    private lateinit var methodChannel : MethodChannel
    companion object Companion {}

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The method channel and the event channel use different names, so the Dart side must open
        // both to get replies and progress.
        methodChannel = MethodChannel(binding.binaryMessenger, "app_uploader")
        methodChannel.setMethodCallHandler(this)

        // The handler registered here receives onListen and onCancel, which set and clear
        // eventSink.
        eventChannel = EventChannel(binding.flutterEngine.dartExecutor, eventChannelName)
        eventChannel.setStreamHandler(this)
    }

    /**
     * Builds a video uploader from the call's arguments and wires its listener to answer result.
     * It neither starts nor stores the uploader, so the caller must put it in uploaders under the
     * same taskId and call start. Unlike the uploadVideo branch, a success reply is a map of vid
     * and cover_uri, each falling back to "" when absent.
     */
    private fun createVideoUploader(call: MethodCall, result: Result) : BDVideoUploader {
        // Captured by the listener, so progress events and map removal use this call's id.
        val taskId : String = call.argument<String>("taskId") ?: ""
        val uploader = BDVideoUploader()
        uploader.setUploadDomain(call.argument<String>("uploadHost") ?: "")
        uploader.setPathName(call.argument<String>("filePath") ?: "")
        uploader.setTopAccessKey(call.argument<String>("ak") ?: "")
        uploader.setTopSecretKey(call.argument<String>("sk") ?: "")
        uploader.setTopSessionToken(call.argument<String>("token") ?: "")
        uploader.setSpaceName(call.argument<String>("spaceName") ?: "")
        // Slices are 1024 * 1024 = 1,048,576 bytes.
        uploader.setSliceSize(1024 * 1024)
        uploader.setSocketNum(1)
        uploader.setTcpOpenTimeOutMilliSec(5000)
        uploader.setRWTimeout(40)
        uploader.setMaxFailTime(70)
        uploader.setTranTimeOutUnit(10)
        uploader.setAliveMaxFailTime(6)
        uploader.setSliceReTryCount(2)
        uploader.setFileRetryCount(1)
        uploader.setNetworkType(404, 1)
        // Defaults to "audio" when the call gives no mediaType.
        uploader.setObjectType(call.argument<String>("mediaType") ?: "audio")
        // With appId "42" this yields "region=CN&appid=42"; a missing appId leaves nothing after
        // appid=.
        uploader.setServerParameter("region=CN&appid=${call.argument<String>("appId") ?: ""}")
        uploader.setListener(object : BDVideoUploaderListener {
            override fun onNotify(event: Int, flags: Long, vInfo: BDVideoInfo?) {
                when (event) {
                    1 -> {
                        // Progress is sent as a JSON string, not a map, and mProgress 45 is sent
                        // as 0.45. A null vInfo drops the event.
                        if (vInfo != null) eventSink?.success(
                            """
                        {
                            "taskId": "$taskId",
                            "progress": ${vInfo.mProgress.toDouble() / 100}
                        }
                    """.trimIndent()
                        )
                    }
                    0 -> {
                        val map = hashMapOf<String, Any?>(
                            "vid" to (vInfo?.mVideoId ?: ""),
                            "cover_uri" to (vInfo?.mCoverUri ?: ""),
                        )
                        // The reply comes first, then the uploader is closed and its map entry
                        // removed. Every terminal branch ends the same way, so stop and restart
                        // find nothing for this taskId afterwards.
                        result.success(map)
                        uploader.close()
                        uploaders.remove(taskId)
                    }
                    2 -> {
                        result.error("Upload Error MsgIsFail"," EventLogs : ${vInfo?.mErrorMsg}",null)
                        uploader.close()
                        uploaders.remove(taskId)
                    }
                    else -> {
                        // Any event other than 0, 1 or 2 counts as terminal: it answers with an
                        // error and tears the uploader down.
                        result.error("Upload Error MsgIsCancel or Other Situation"," EventLogs : ${vInfo?.mErrorMsg}",null)
                        uploader.close()
                        uploaders.remove(taskId)
                    }
                }
            }
            // The remaining callbacks do nothing: getStringFromExtern returns "", logs and stage
            // reports are ignored, and the network check returns 0.
            override fun getStringFromExtern(key: Int): String {
                return ""
            }
            override fun onLog(level: Int, code: Int, message: String?) {
            }
            override fun onUploadVideoStage(stage: Int, value: Long) {
            }
            override fun videoUploadCheckNetState(errorCode: Int, tryCount: Int): Int {
                return 0
            }
        })
        return uploader
    }

    /**
     * Dispatches on the method name. The three upload methods return without replying, and their
     * Result is answered later from the uploader listener. stop, restart and close reply "" at
     * once whether or not a matching uploader exists, and unknown names get notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when {
            call.method == "uploadImage" -> {
                val taskId : String = call.argument<String>("taskId") ?: ""
                val uploader = BDImageXUploader()
                // The uploader takes an array of paths, so a one-element array is filled from
                // filePath and passed with count 1.
                val filePath = arrayOf("")
                // Only this exact string turns encryption on; any other value, or no argument at
                // all, uploads without encryption.
                val isEncrypt = (call.argument<String>("encrypt_type") ?: "") ==  "EncryptType.UploadFunctionTypeEncryption" // 用来判断是否需要加密上传
                filePath[0] = call.argument<String>("filePath") ?: ""
                uploader.setTopAccessKey(call.argument<String>("ak") ?: "")
                uploader.setTopSecretKey(call.argument<String>("sk") ?: "")
                uploader.setTopSessionToken(call.argument<String>("token") ?: "")
                uploader.setEnableHttps(1)
                uploader.setUploadDomain(call.argument<String>("uploadHost") ?: "")
                uploader.setServiceID(call.argument<String>("serviceId") ?: "")
                uploader.setFilePath(1, filePath)
                uploader.setSliceThreshold(5 * 1024 * 1024) // 默认5M进行分片
                uploader.allowMergeUpload()
                uploader.setServerParameter("region=CN&appid=${call.argument<String>("appId") ?: ""}")
                if (isEncrypt) { // 需要加密
                    uploader.setPreUploadEncryptionMode(2)
                    uploader.setProcessActionType(1) // 开启上传加密
                    val map = TreeMap<String, Any?>()
                    map["copies"] = "cipher_v2"
                    uploader.setConfig(map)
                } else { // 不需要加密
                    uploader.setProcessActionType(2) // 关闭上传加密
                }
                uploader.setSliceRetryCount(2)
                uploader.setFileRetryCount(1)
                uploader.setObjectType("image")
                uploader.setSocketNum(1)
                uploader.setMaxConcurrentFileNum(5)
                uploader.setMediaDataReader(FileMediaDataReader(0, filePath[0]), 1)
                uploader.setRWTimeout(40)
                uploader.setNetworkType(404, 1)
                uploader.setOpenBoe(true)
                uploader.setListener(object : BDImageXUploaderListener {
                    // State kept per upload across listener callbacks. metaInfo is recorded on
                    // event 6 and errorInfo on event 2, and isComplete makes sure result is
                    // answered at most once, even when event 0 arrives several times.
                    var metaInfo: BDImageXInfo? = null
                    var errorInfo: BDImageXInfo? = null
                    var isComplete = false
                    override fun onNotify(event: Int, progress: Long, info: BDImageXInfo?) {
                        // Stays empty unless the unencrypted success path parses an ImageUri. The
                        // log line at the end of onNotify prints it for every event.
                        var uri = ""
                        when (event) {
                            1 -> {
                                // Unlike the video listener, progress here comes from the progress
                                // argument and is sent even when info is null, so progress 80 is
                                // sent as 0.8.
                                eventSink?.success(
                                    """
                                {
                                    "taskId": "$taskId",
                                    "progress": ${progress.toDouble() / 100}
                                }
                            """.trimIndent()
                                )
                            }
                            0 -> { // 本次文件上传完毕，可能执行多次
                                val eventLogs = UploadEventManager.instance.popAllEvents()
                                // A reply is sent whether or not popAllEvents returns an array.
                                // The uploader is closed and removed either way.
                                run<Unit> {
                                    var logString = ""
                                    // When eventLogs is null the loop runs zero times, so the !!
                                    // below is only reached with a non-null array. Each event is
                                    // appended to logString for the error message and also logged.
                                    for (i in 0 until (eventLogs?.length() ?: 0)) {
                                        val json = eventLogs!!.getJSONObject(i)
                                        logString += " $json"
                                        Log.e("AuroraImageX", String.format("error %s", json.toString()))
                                    }
                                    when {
                                        // An earlier error wins over any metadata: if errorInfo is
                                        // set and nothing has replied yet, the reply is an error.
                                        errorInfo != null && !isComplete -> {
                                            result.error("Upload Error ${errorInfo?.mErrorCode}","URL : ${metaInfo?.mEncryptionMeta} EventLogs : $logString",null)
                                            isComplete = true
                                        }
                                        !isComplete -> {
                                            try {
                                                // Encrypted uploads reply with mEncryptionMeta as it
                                                // is. Unencrypted ones parse mMetaInfo as JSON and
                                                // reply with its ImageUri field. An empty or missing
                                                // value answers with an error instead, where
                                                // errorInfo may still be null and then prints as
                                                // null in the code.
                                                if (isEncrypt) {
                                                    if (!metaInfo?.mEncryptionMeta.isNullOrEmpty()) {
                                                        result.success(metaInfo?.mEncryptionMeta)
                                                    } else {
                                                        result.error("Upload Error ${errorInfo?.mErrorCode}","URL : ${metaInfo?.mEncryptionMeta} EventLogs : $logString",null)
                                                    }
                                                } else {
                                                    if (!metaInfo?.mMetaInfo.isNullOrEmpty()) {
                                                        uri = JSONObject(metaInfo?.mMetaInfo).getString("ImageUri")
                                                        result.success(uri)
                                                    } else {
                                                        result.error("Upload Error ${errorInfo?.mErrorCode}","URL : ${metaInfo?.mMetaInfo} EventLogs : $logString",null)
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                // A malformed mMetaInfo or a missing ImageUri key
                                                // throws from JSONObject and lands here, so the call
                                                // still gets a reply.
                                                result.error("Upload Error $e"," EventLogs : $logString",null)
                                            }
                                            // Set after either branch, so a repeated event 0 or a
                                            // later event 2 does not reply again.
                                            isComplete = true
                                        }
                                    }
                                }
                                // Closing and removal happen on every event 0, even when
                                // isComplete was already true.
                                uploader.close()
                                uploaders.remove(taskId)
                            }
                            2 -> {
                                // Stored before the reply so that a later event 0 sees the error.
                                // The reply is skipped when one was already sent.
                                errorInfo = info
                                if (!isComplete) result.error("Upload Error MsgIsFail"," EventLogs : $errorInfo",null)
                                isComplete = true
                                uploader.close()
                                uploaders.remove(taskId)
                            }
                            6 -> {
                                // Only records the info. The reply built from it is sent on event
                                // 0, so event 6 must come before event 0 for a success reply.
                                metaInfo = info
                            }
                        }
                        // Runs for every event, progress included, after the when has handled it.
                        Log.e("AuroraImageX", String.format("in progress [error code] %d [storage uri] %s", info?.mErrorCode, uri))
                    }

                    override fun imageXUploadCheckNetState(errorCode: Int, tryCount: Int): Int {
                        return 0
                    }

                    override fun onLog(level: Int, code: Int, message: String?) {
                        Log.e("AuroraImageX", String.format("in progress [error code] %d [storage uri] %s", code, message))
                    }
                })
                Log.e("AuroraImageX", String.format("start upload"))
                // Stored before start, so a stop or close call can find the uploader as soon as it
                // runs.
                uploaders[taskId] = uploader
                uploader.start()
            }
            call.method == "uploadVideo" -> {
                val taskId : String = call.argument<String>("taskId") ?: ""
                val uploader = BDVideoUploader()
                uploader.setUploadDomain(call.argument<String>("uploadHost") ?: "")
                uploader.setPathName(call.argument<String>("filePath") ?: "")
                uploader.setTopAccessKey(call.argument<String>("ak") ?: "")
                uploader.setTopSecretKey(call.argument<String>("sk") ?: "")
                uploader.setTopSessionToken(call.argument<String>("token") ?: "")
                uploader.setSpaceName(call.argument<String>("spaceName") ?: "")
                uploader.setSliceSize(1024 * 1024)
                uploader.setSocketNum(1)
                uploader.setTcpOpenTimeOutMilliSec(5000)
                uploader.setRWTimeout(40)
                uploader.setMaxFailTime(70)
                uploader.setTranTimeOutUnit(10)
                uploader.setAliveMaxFailTime(6)
                uploader.setSliceReTryCount(2)
                uploader.setFileRetryCount(1)
                uploader.setNetworkType(404, 1)
                uploader.setObjectType(call.argument<String>("mediaType") ?: "audio")
                uploader.setServerParameter("region=CN&appid=${call.argument<String>("appId") ?: ""}")
                uploader.setListener(object : BDVideoUploaderListener {
                    override fun onNotify(event: Int, flags: Long, vInfo: BDVideoInfo?) {
                        when (event) {
                            1 -> {
                                if (vInfo != null) eventSink?.success(
                                    """
                                {
                                    "taskId": "$taskId",
                                    "progress": ${vInfo.mProgress.toDouble() / 100}
                                }
                            """.trimIndent()
                                )
                            }
                            0 -> {
                                // Replies with the bare video id, which is null when vInfo is
                                // null. uploadVideoWithInfo replies with a map instead.
                                result.success(vInfo?.mVideoId)
                                uploader.close()
                                uploaders.remove(taskId)
                            }
                            2 -> {
                                result.error("Upload Error MsgIsFail"," EventLogs : ${vInfo?.mErrorMsg}",null)
                                uploader.close()
                                uploaders.remove(taskId)
                            }
                            else -> {
                                result.error("Upload Error MsgIsCancel or Other Situation"," EventLogs : ${vInfo?.mErrorMsg}",null)
                                uploader.close()
                                uploaders.remove(taskId)
                            }
                        }
                    }
                    override fun getStringFromExtern(key: Int): String {
                        return ""
                    }
                    override fun onLog(level: Int, code: Int, message: String?) {
                    }
                    override fun onUploadVideoStage(stage: Int, value: Long) {
                    }
                    override fun videoUploadCheckNetState(errorCode: Int, tryCount: Int): Int {
                        return 0
                    }
                })
                uploaders[taskId] = uploader
                uploader.start()
            }
            call.method == "uploadVideoWithInfo" -> {
                val taskId : String = call.argument<String>("taskId") ?: ""
                // Gets the same settings as uploadVideo through createVideoUploader, which also
                // captures result for the listener's reply.
                val uploader = createVideoUploader(call, result)
                uploaders[taskId] = uploader
                uploader.start()
            }
            call.method == "stop" -> {
                val taskId = call.argument<String>("taskId") ?: ""
                // An unknown taskId matches neither type and does nothing, yet the call still
                // succeeds.
                when (val uploader = uploaders[taskId]) {
                    is BDVideoUploader -> {
                        uploader.stop()
                    }
                    is BDImageXUploader -> {
                        uploader.stop()
                    }
                    else -> {
                    }
                }
                result.success("")
            }
            call.method == "restart" -> {
                val taskId = call.argument<String>("taskId") ?: ""
                // Calls start again on the stored uploader. After a terminal event the entry is
                // gone, so nothing is restarted.
                when (val uploader = uploaders[taskId]) {
                    is BDVideoUploader -> {
                        uploader.start()
                    }
                    is BDImageXUploader -> {
                        uploader.start()
                    }
                    else -> {
                    }
                }
                result.success("")
            }
            call.method == "close" -> {
                // With no taskId, or one that is not in the map, this answers success "" without
                // closing anything.
                val taskId = call.argument<String>("taskId") ?: return result.success("")
                when (val uploader = uploaders[taskId]) {
                    is BDVideoUploader -> {
                        uploader.close()
                    }
                    is BDImageXUploader -> {
                        uploader.close()
                    }
                    else -> {
                        return result.success("")
                    }
                }
                // Reached only after a matching uploader was closed.
                uploaders.remove(taskId)
                result.success("")
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Unhooks both channels and drops the sink before closing the uploaders, so listener callbacks
     * that fire from here on send no progress.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
        eventSink = null
        // Iterates over a copy, so any removal from uploaders during close cannot disturb the
        // loop; clear then empties whatever remains.
        for (uploader in uploaders.values.toList()) {
            when (uploader) {
                is BDVideoUploader -> uploader.close()
                is BDImageXUploader -> uploader.close()
            }
        }
        uploaders.clear()
    }

    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink) {
        // The parameter shadows the field, hence this.eventSink. A new listener replaces the
        // previous sink.
        this.eventSink =  eventSink
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
