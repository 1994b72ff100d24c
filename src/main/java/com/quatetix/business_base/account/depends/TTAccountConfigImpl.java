/*
 * Supplies the account SDK's configuration. It returns a fixed host, constant feature flags and a
 * network adapter that routes requests through AccountNetworkUtils. The monitor forwards events
 * and user and session data to AppLog and TeaAgent. Each call to `getIBdTruing` and `getISec`
 * creates a new BdTruingImpl and AccountSecImpl. Request headers go from TTHeader through legacy
 * headers to retrofit headers, and each SsResponse comes back as a TTResponse through
 * `convertResponse`.
 */
package com.quatetix.business_base.account.depends;

import android.content.Context;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.utils.IMonitor;
import com.ss.android.TTAccountConfig;
import com.ss.android.TTHeader;
import com.ss.android.TTResponse;
import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.account.sec.IAccountSec;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TTAccountConfigImpl implements TTAccountConfig {
    public Context mContext;
    private final boolean isInHouse;
    private final String host;


    public TTAccountConfigImpl(Context context, boolean isInHouse, String host) {
        this.mContext = context;
        this.isInHouse = isInHouse;
        this.host = host;
    }

    @Override
    public String host() {
        return host;
    }

    @Override
    public Context getApplicationContext() {
        // Returns null when no context was given, instead of throwing.
        if (mContext != null) {
            return mContext.getApplicationContext();
        }
        return null;
    }

    @Override
    public boolean isSaveLoginInfo() {
        return true;
    }

    @Override
    public boolean isSecureCaptchaEnabled() {
        return false;
    }

    @Override
    public boolean isSupportMultiLogin() {
        return false;
    }

    @Override
    public INetWork getNetwork() {
        // A new stateless adapter is built on each call; every method converts headers, calls
        // AccountNetworkUtils and converts the response.
        return new INetWork() {

            @Override
            public TTResponse executeGet(int timeout, String url, List<TTHeader> headers) throws Exception {
                SsResponse response = AccountNetworkUtils.executeGet(timeout, url, convertHeader(headers));
                return convertResponse(response);
            }

            @Override
            public TTResponse executePost(int timeout, String url, Map<String, String> params, List<TTHeader> headers) throws Exception {
                // A null params map becomes an empty list; pairs follow the map's iteration order.
                List<BasicNameValuePair> basicParams = new ArrayList<>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        BasicNameValuePair param = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        basicParams.add(param);
                    }
                }
                SsResponse response = AccountNetworkUtils.executePost(timeout, url, basicParams, convertHeader(headers));
                return convertResponse(response);
            }

            @Override
            public TTResponse postFile(int timeout, String url, Map<String, String> params, String key, String filePath, List<TTHeader> headers) throws Exception {
                SsResponse<String> response = AccountNetworkUtils.postFile(timeout, url, key, filePath, params, convertHeader(headers));
                return convertResponse(response);
            }

            @Override
            public int checkResponseException(Context context, Throwable e) {
                return 0;
            }
        };
    }

    @Override
    public IMonitor getMonitor() {
        return new IMonitor() {
            @Override
            public void onEvent(String eventName, JSONObject jsonObject) {
                // Events are forwarded to AppLog unchanged, with the same name and JSON.
                AppLogNewUtils.onEventV3(eventName, jsonObject);
            }

            @Override
            public void setAppLogInfo(long userId, String sessionKey) {
                AppLog.setUserId(userId);
                TeaAgent.setSessionKey(sessionKey);
            }
        };
    }


    @Override
    public IBdTruing getIBdTruing() {
        // Each call returns a fresh instance, so `init` must run on the returned object before
        // `showVerifyDialog`.
        return new BdTruingImpl();
    }

    @Override
    public IAccountSec getISec() {
        return new AccountSecImpl(isInHouse);
    }

    /**
     * A null response gives null. A response without raw data keeps url "" and status -1, and the
     * body is cast to String, so a non-string body throws ClassCastException.
     */
    private TTResponse convertResponse(SsResponse res) {
        TTResponse ttResponse = null;
        List<TTHeader> ttHeaders;
        if (res != null) {
            String url = "";
            int status = -1;
            if (res.raw() != null) {
                url = res.raw().getUrl();
                status = res.raw().getStatus();
            }
            ttHeaders = new ArrayList<>();
            List<com.bytedance.retrofit2.client.Header> headers = res.headers();
            if (headers != null && headers.size() > 0) {
                for (com.bytedance.retrofit2.client.Header header : headers) {
                    if (header != null) {
                        TTHeader ttHeader = new TTHeader(header.getName(), header.getValue());
                        ttHeaders.add(ttHeader);
                    }
                }
            }
            ttResponse = new TTResponse(url, status, ttHeaders, (String) res.body());
        }
        return ttResponse;
    }

    /**
     * Never returns null: a null or empty input gives an empty list, and null entries are skipped.
     */
    private List<com.ss.android.http.legacy.Header> convertHeader(List<TTHeader> headers) {
        List<com.ss.android.http.legacy.Header> headerList = new ArrayList<>();
        if (headers == null || headers.isEmpty()) {
            return headerList;
        }
        for (TTHeader header : headers) {
            if (header != null) {
                headerList.add(new BasicHeader(header.getName(), header.getValue()));
            }
        }
        return headerList;
    }

}
