/*
 * Empty marker interface; DefaultNetworkFactory returns DefaultNetwork through it.
 */
package com.valneren.flutter.d;

public interface NetworkService {
}
