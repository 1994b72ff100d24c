package com.ss.android.update;

/**
 * The app's update settings, looked up through the service manager.
 */
public interface IUpdateConfig {
    UpdateConfigInfo getUpdateConfig();
}
