/*
 * Callback receiving one error message string; ErrorInfoNotifierProxy delivers it on the main
 * thread.
 */
package com.bytedance.flutter.vessel.dynamic.download;

public interface IErrorInfoNotifier {

    void onErrorInfo(String errorInfo);


}
