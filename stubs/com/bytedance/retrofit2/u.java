// Stand-in for the TTNet Retrofit SDK's Retrofit, under the caller's obfuscated name.
package com.bytedance.retrofit2;

import com.bytedance.helios.statichook.api.StaticHookDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A base URL and the interceptors every call of its services passes through. */
public final class u {
    private final String baseUrl;
    private final List<com.bytedance.retrofit2.d.a_2> interceptors;

    u(String baseUrl, List<com.bytedance.retrofit2.d.a_2> interceptors) {
        this.baseUrl = baseUrl;
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(interceptors));
    }

    public String a() {
        return baseUrl;
    }

    public List<com.bytedance.retrofit2.d.a_2> b() {
        return interceptors;
    }

    /** The implementation of an annotated service interface, its calls through this retrofit's interceptors. */
    public <T> T create(Class<T> service) {
        return com.bytedance.ttnet.g.d_2.a(this, service);
    }

    /** Builder: a(baseUrl), a(interceptor), b() builds. */
    public static final class a_2 {
        private final List<com.bytedance.retrofit2.d.a_2> interceptors = new ArrayList<>();
        private String baseUrl;

        public a_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public a_2 a(com.bytedance.retrofit2.d.a_2 interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public u b() {
            // Woven call site: the static-hook framework sees the builder before it builds.
            StaticHookDispatcher.preInvoke(8400100, "com.bytedance.retrofit2.Retrofit$Builder", "build", this, new Object[0]);
            return new u(baseUrl, interceptors);
        }
    }
}
