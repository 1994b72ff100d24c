package com.bytedance.flutter.dynamicart.manage;

/** One kernel app (a dynamic Dart package) of the runtime: its plugin facts and the app versions it runs on. */
public class KernelApp {
    String pluginId;
    String pluginName;
    int pluginVersion;
    int priority;
    String md5;
    int minAppVersion;
    int maxAppVersion;
    String extra;
}
