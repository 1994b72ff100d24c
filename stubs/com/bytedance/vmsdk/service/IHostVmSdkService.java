// Stand-in for the JS VM SDK's host service (the JS engine is not in this build): whether the host enables
// the VM SDK, and the plugin names it loads the V8 and VM SDK libraries from.
package com.bytedance.vmsdk.service;

public interface IHostVmSdkService {
    boolean isEnabled();

    String getV8PluginName();

    String getVmSdkPluginName();
}
