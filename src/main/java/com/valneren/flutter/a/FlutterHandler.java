package com.valneren.flutter.a;

/**
 * The app-log calls from Dart, each with its parameters and the callback that answers it.
 */
public interface FlutterHandler {
    void onEvent(RequestParams params);

    void onEventV3(RequestParams params);

    void setUserId(RequestParams params);
}
