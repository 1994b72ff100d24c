/*
 * A ServiceFactory whose create() returns a new DefaultNetwork bound to the stored Context on each
 * call; ServiceRegistry.getService caches what it returns.
 */
package com.valneren.flutter.defaultnetwork;

import android.content.Context;

import com.valneren.flutter.c.ServiceFactory;
import com.valneren.flutter.d.NetworkService;

public class DefaultNetworkFactory implements ServiceFactory<NetworkService> {

    private Context context;

    public DefaultNetworkFactory(Context context) {
        this.context = context;
    }

    @Override
    public NetworkService create() {
        return new DefaultNetwork(context);
    }
}
