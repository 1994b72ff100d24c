// Stand-in for the offline-package (Gecko) SDK's network stack type (obfuscated name): the requests the SDK makes
// through the host's network. It is the network the SDK's holders (GeckoNetHolder) hold.
package com.bytedance.geckox.g;

import android.util.Pair;

import com.bytedance.geckox.net.GeckoNetHolder;

import java.util.List;

public interface e_2 extends GeckoNetHolder {
    f_2 doGet(String url) throws Exception;

    f_2 doPost(String url, List<Pair<String, String>> params) throws Exception;

    f_2 doPost(String url, String json) throws Exception;

    void downloadFile(String url, long startOffset, com.bytedance.geckox.buffer.a.b_2 sink) throws Exception;
}
