/*
 * Keeps one process-wide link to a websocket channel and routes IM traffic through the static
 * ResponseCallback API. registerListener installs a listener that forwards every message and
 * connection event to the caller's handler and tells IMClient when the link comes up or fails.
 * connect validates the client info, records the channel id and registers the channel with custom
 * parameters. disconnect, isConnected and sendMessage then all act on that stored id, so connect
 * should run first.
 */
package com.bytedance.im.sugar.wsclient;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.wschannel.ChannelInfo;
import com.bytedance.common.wschannel.ResponseCallback;
import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.sugar.wsclient.digest.Md5Utils;
import com.bytedance.im.sugar.wsclient.model.ClientInfo;
import com.bytedance.im.sugar.wsclient.model.WsMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class WsChannelManager {

    private static final String TAG = "a";

    /**
     * Set only by a connect call that passes validation; until then it stays 0, a value connect
     * itself rejects.
     */
    private int channelId;

    private WsChannelManager() {
    }

    public static WsChannelManager getInstance() {
        return SingletonHolder.instance;
    }

    public void registerListener(Application application, WsChannelListener captureHandler) {
        // The caller's handler sees each event before IMClient does. CONNECTED triggers
        // onWsConnected, CONNECTION_UNKNOWN or CONNECT_FAILED trigger onWsConnectFailed, and other
        // states reach only the handler.
        ResponseCallback.init(application, new WsChannelListener() {
            @Override
            public void onReceiveMsg(WsChannelMsg message) {
                captureHandler.onReceiveMsg(message);
            }

            @Override
            public void onReceiveConnectEvent(ConnectEvent connectionEvent, JSONObject jsonObject) {
                captureHandler.onReceiveConnectEvent(connectionEvent, jsonObject);

                if (connectionEvent.connectionState == ConnectionState.CONNECTED) {
                    IMClient.getInstance().onWsConnected();
                }else if(connectionEvent.connectionState == ConnectionState.CONNECTION_UNKNOWN
                        || connectionEvent.connectionState == ConnectionState.CONNECT_FAILED){
                    IMClient.getInstance().onWsConnectFailed();
                }
            }
        });
    }

    /**
     * Returns 0 whenever the package lookup throws, so the channel still registers, with version
     * 0.
     */
    private int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns false without touching channelId or the channel when clientInfo is null or the id is
     * 0 or negative. True means the channel was handed to ResponseCallback, not that it is
     * connected.
     */
    public boolean connect(Context context, int wschannelId, ClientInfo clientInfo) {
        if (clientInfo == null) {
            Logger.w(TAG, "connectMessageWS, clientInfo is null");
            return false;
        } else if (wschannelId <= 0) {
            Logger.w(TAG, "connectMessageWS, channelId should > 0");
            return false;
        }

        this.channelId = wschannelId;

        Map<String, String> params = new HashMap<>();
        params.put("ne", String.valueOf(getNetworkCode(NetworkUtils.getNetworkType(context))));
        if(!TextUtils.isEmpty(clientInfo.token)){
            params.put("token",clientInfo.token);
        }
        if(!TextUtils.isEmpty(clientInfo.sessionId)){
            params.put("sid",clientInfo.sessionId);
        }
        params.put("device_platform", "android");
        String accessKey = buildAccessKey(String.valueOf(clientInfo.fpid),clientInfo.appKey,clientInfo.deviceId);
        params.put("access_key",accessKey);
        // Added last, so an extra entry with a key such as "ne" or "token" replaces the value set
        // above.
        if (clientInfo.extra != null) {
            params.putAll(clientInfo.extra);
        }

        ResponseCallback.registerChannel(ChannelInfo.Builder.create(channelId)
                .setDeviceId(clientInfo.deviceId)
                .setAppId(clientInfo.appId)
                .setFpid(clientInfo.fpid)
                .setAccessKey(clientInfo.appKey)
                .setInstallId(clientInfo.installId)
                .setAppVersion(getVersionCode(context))
                .setUrls(clientInfo.urls)
                .setCustomParams(params)
                .setHeaders(clientInfo.headers)
                .build());

        return true;
    }

    public void disconnect() {
        ResponseCallback.unregisterChannel(channelId);
    }

    public boolean isConnected() {
        return ResponseCallback.isConnected(channelId);
    }

    public void sendMessage(WsMessage msg) {
        if (msg == null) {
            return;
        }

        // Messages sent while disconnected are logged and dropped, not queued.
        if (isConnected()) {
            // Message fields go into builder slots as mapped here, not by matching names: userId
            // becomes the log id, appId the service, platformId the method, token the payload
            // encoding and sessionId the payload type.
            WsChannelMsg.Builder builder = WsChannelMsg.Builder.create(channelId)
                    .setLogId(msg.getUserId())
                    .setService(msg.getAppId())
                    .setMethod(msg.getPlatformId())
                    .setPayload(msg.getPayload())
                    .setPayloadEncoding(msg.getToken())
                    .setPayloadType(msg.getSessionId())
                    .setSeqId(msg.getSeqId())
                    .addHeader("cmd", String.valueOf(msg.getCmd()))
                    .addHeader("seq_id", String.valueOf(msg.getSeqId()));

            // Custom headers are added after the fixed cmd and seq_id headers, and entries with a
            // null or empty value are skipped.
            Map<String, String> header = msg.getHeaders();
            if (header != null && !header.isEmpty()) {
                Iterator<Map.Entry<String, String>> iterator = header.entrySet().iterator();
                Map.Entry<String, String> entry;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    if (entry == null || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            ResponseCallback.sendPayload(builder.build());
        } else {
            Logger.e(TAG, "sendMessage failed, isWsConnected=false");
        }
    }

    /**
     * The parts are joined as plain text before hashing. For example, fpid 12, aid "k" and
     * deviceId "d" give the md5 of "12kd" followed by the fixed suffix, and a null aid or deviceId
     * is joined as the text "null". The suffix keeps the input non-empty, so md5 returns null only
     * if the digest itself fails.
     */
    private String buildAccessKey(String fpid, String aid, String deviceId){
        return Md5Utils.md5(fpid + aid + deviceId + "ACCESS_KEY_SALT_PLACEHOLDER");
    }

    /**
     * Maps the network type to the "ne" parameter: WIFI gives 1, 2G 2, 3G 3, 4G 4, and any other
     * type or null gives 0.
     */
    private int getNetworkCode(NetworkUtils.NetworkType networkType) {
        if (networkType == NetworkUtils.NetworkType.WIFI) {
            return 1;
        } else if (networkType == NetworkUtils.NetworkType.MOBILE_2G) {
            return 2;
        } else if (networkType == NetworkUtils.NetworkType.MOBILE_3G) {
            return 3;
        } else if (networkType == NetworkUtils.NetworkType.MOBILE_4G) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * The instance is built once, when getInstance first touches this class. The JVM's
     * class-initialization locking keeps concurrent first calls from building two.
     */
    private static class SingletonHolder {
        private final static WsChannelManager instance = new WsChannelManager();
    }
}
