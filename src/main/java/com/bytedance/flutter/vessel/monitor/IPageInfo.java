package com.bytedance.flutter.vessel.monitor;

/** A Flutter page container as the launch monitor names it. */
public interface IPageInfo {
    String getPageId();

    String getDillPluginName();
}
