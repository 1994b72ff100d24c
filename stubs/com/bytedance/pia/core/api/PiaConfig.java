// Stand-in for the PIA core's module config: the module name and the types its bridge converts.
package com.bytedance.pia.core.api;

import com.bytedance.pia.core.api.utils.Provider;

public class PiaConfig {
    private String moduleName;
    private Provider<?> globalEnableArrayBuffer;
    private Provider<?> hostTypeToken;
    private Provider<?> pathTypeToken;

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setGlobalEnableArrayBuffer(Provider<?> provider) {
        this.globalEnableArrayBuffer = provider;
    }

    public void setHostTypeToken(Provider<?> token) {
        this.hostTypeToken = token;
    }

    public void setPathTypeToken(Provider<?> token) {
        this.pathTypeToken = token;
    }
}
