// Stand-in for the RPC SDK's entry point (obfuscated name): its configuration, default call options, response listeners and transport.
package com.bytedance.rpc;

import android.app.Application;

import com.bytedance.rpc.transport.ScanViewHelper;
import com.bytedance.rpc.transport.k;
import com.bytedance.rpc.transport.ttnet.TtNetTransport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class m {
    private static final List<k> listeners = new CopyOnWriteArrayList<>();
    private static final a_2 option = new a_2();
    private static volatile RpcConfig config;
    private static volatile ScanViewHelper transport;

    private m() {
    }

    /** Whether the SDK has been configured. */
    public static boolean a() {
        return config != null;
    }

    public static void a(Application application, RpcConfig rpcConfig) {
        transport = new TtNetTransport(rpcConfig);
        config = rpcConfig;
    }

    public static RpcConfig.Builder c() {
        return new RpcConfig.Builder();
    }

    public static RpcConfig b() {
        return config;
    }

    public static a_2 d() {
        return option;
    }

    public static void a(k listener) {
        listeners.add(listener);
    }

    static List<k> listeners() {
        return listeners;
    }

    static ScanViewHelper transport() {
        return transport;
    }
}
