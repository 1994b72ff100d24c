// Stand-in for the account SDK's network adapter contract: the app sends the SDK's requests.
package com.bytedance.sdk.account;

import android.content.Context;

import com.ss.android.TTHeader;
import com.ss.android.TTResponse;

import java.util.List;
import java.util.Map;

public interface INetWork {
    TTResponse executeGet(int timeout, String url, List<TTHeader> headers) throws Exception;

    TTResponse executePost(int timeout, String url, Map<String, String> params, List<TTHeader> headers) throws Exception;

    TTResponse postFile(int timeout, String url, Map<String, String> params, String key, String filePath, List<TTHeader> headers) throws Exception;

    int checkResponseException(Context context, Throwable e);
}
