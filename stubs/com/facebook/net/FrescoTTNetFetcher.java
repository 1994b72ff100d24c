// Stand-in for the network stack's Fresco fetcher (the network stack is not in this build): fetches each image URL with OkHttp.
package com.facebook.net;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.g;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FrescoTTNetFetcher extends BaseNetworkFetcher<FrescoTTNetFetcher.TTNetFetchState> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static class TTNetFetchState extends FetchState {
        public TTNetFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            super(consumer, context);
        }
    }

    @Override
    public TTNetFetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new TTNetFetchState(consumer, context);
    }

    @Override
    public void fetch(final TTNetFetchState state, final NetworkFetcher.Callback callback) {
        EXECUTOR.execute(() -> {
            Request request = new Request.Builder().url(state.getUri().toString()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpResponseException(response.code(), response.message());
                }
                List<b_2> headers = new ArrayList<>();
                for (kotlin.Pair<? extends String, ? extends String> header : response.headers()) {
                    headers.add(new b_2(header.getFirst(), header.getSecond()));
                }
                aa<g> ssResponse = new aa<>(response.request().url().toString(), response.code(), headers,
                        new TypedByteArray(response.header("Content-Type"), response.body().bytes()));
                callback.onResponse(processResponse(state, ssResponse), -1);
            } catch (Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /** The body to decode; subclasses may transform it. */
    protected InputStream processResponse(TTNetFetchState state, aa<g> response) throws IOException {
        return response.e().in();
    }
}
