// Stand-in for the RPC SDK's call path: builds the transport request from the call, the default options and the configuration, and answers the callback.
package com.bytedance.rpc;

import com.bytedance.rpc.context.ContextHolder;
import com.bytedance.rpc.serialize.SerializedPart;
import com.bytedance.rpc.transport.ResponseCallback;
import com.bytedance.rpc.transport.RpcRequest;
import com.bytedance.rpc.transport.RpcResponse;
import com.bytedance.rpc.transport.ScanViewHelper;
import com.bytedance.rpc.transport.TransportResponse;
import com.bytedance.rpc.transport.k;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

public final class RpcCalls {
    private RpcCalls() {
    }

    /** A relative URL goes under the configured base URL; a form's body (a JSON object) becomes its fields. */
    public static void send(String url, e_2 request, boolean post, boolean form,
                            final com.bytedance.rpc.a.a_2<byte[]> callback) {
        RpcConfig config = m.b();
        ScanViewHelper transport = m.transport();
        if (config == null || transport == null) {
            callback.a(RpcException.fromNew(1, "rpc is not started").a());
            return;
        }
        try {
            String fullUrl = url.startsWith("http://") || url.startsWith("https://") || config.baseUrl == null
                    ? url : config.baseUrl.replaceAll("/$", "") + (url.startsWith("/") ? url : "/" + url);
            ContextHolder holder = new ContextHolder(form);
            holder.getHeaders().putAll(m.d().headers);
            holder.getHeaders().putAll(request.headers);
            holder.getQueries().putAll(request.queries);
            if (request.body != null && form) {
                byte[] body = request.body;
                if ("gzip".equals(holder.getHeaders().remove("Content-Encoding"))) {
                    body = gunzip(body);
                }
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    holder.getFields().put(key, json.optString(key));
                }
            } else if (request.body != null) {
                holder.getParts().add(new SerializedPart(null, request.contentType, request.body, null));
            }
            final RpcRequest rpcRequest = new RpcRequest(fullUrl, post, holder, config.connectTimeout * 1000,
                    config.readTimeout * 1000, config.writeTimeout * 1000);
            transport.enqueue(rpcRequest, new ResponseCallback() {
                @Override
                public void onResponse(TransportResponse response) throws Exception {
                    byte[] bytes = new byte[0];
                    if (response.getBody() != null) {
                        try (InputStream in = response.getBody().getInputStream()) {
                            bytes = readAll(in);
                        }
                    }
                    RpcResponse rpcResponse = new RpcResponse.Builder().setStatusCode(response.getStatus())
                            .setStatusMessage(response.getStatusMessage()).setUrl(rpcRequest.getUrl())
                            .setHeaders(response.getHeaders()).setData(bytes).build();
                    for (k listener : m.listeners()) {
                        listener.a(rpcResponse, rpcRequest);
                    }
                    callback.a(bytes);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callback.a(RpcException.from(throwable).a());
                }
            });
        } catch (Exception e) {
            callback.a(RpcException.from(e).a());
        }
    }

    private static byte[] gunzip(byte[] data) throws Exception {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
