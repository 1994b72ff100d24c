/*
 * Holds the entry settings for CertFlow: an H5 result callback, an ActivityCallback result
 * listener, a flow monitor and a JsonEventListener, on top of the base flow options. The nested
 * builder collects them and build() copies them into final fields. CertFlow.startFaceLive reads
 * each through its getter and skips the matching delivery when it is null.
 */
package com.ss.android.bytedcert.flow2;

import android.content.Context;

import com.ss.android.bytedcert.callback.H5Callback;
import com.ss.android.bytedcert.callback.JsonEventListener;
import com.ss.android.bytedcert.callback.FlowMonitor;
import com.ss.android.cert.manager.callback.ActivityCallback;

/**
 * 活体认证入口的参数配置
 */
public class FlowConfig extends com.ss.android.bytedcert.flow.FlowConfig<FlowConfig.FlowConfigBuilder> {

  /**
   * Receives the final result JSON from CertFlow.notifyResult at most once per flow.
   */
  private final H5Callback callback;
  /**
   * Receives the CertErrorInfo passed to CertFlow.applyResponse, with event params attached when
   * the info is non-null.
   */
  private final ActivityCallback resultListener;
  /**
   * Called with a mode number and the result JSON. The mode comes from ext_data, or else from the
   * flow model's mode when that is all digits.
   */
  private final FlowMonitor monitor;
  private final JsonEventListener bizConfig;

  protected FlowConfig(FlowConfigBuilder builder) {
    super(builder);
    callback = builder.callback;
    resultListener = builder.resultListener;
    monitor = builder.monitor;
    bizConfig = builder.bizConfig;
  }

  public H5Callback getCallback() {
    return callback;
  }

  public ActivityCallback getResultListener() {
    return resultListener;
  }

  public FlowMonitor getMonitor() {
    return monitor;
  }

  public JsonEventListener getBizConfig() {
    return bizConfig;
  }

  /**
   * Names itself as the base Builder's type argument so that inherited setters return this
   * builder; options never set stay null.
   */
  public static class FlowConfigBuilder extends com.ss.android.bytedcert.flow.FlowConfig.Builder<FlowConfigBuilder> {

    private H5Callback callback;
    private ActivityCallback resultListener;
    private FlowMonitor monitor;
    private JsonEventListener bizConfig;

    public FlowConfigBuilder(Context context) {
      super(context);
    }

    public FlowConfigBuilder setCallback(H5Callback callback) {
      this.callback = callback;
      return this;
    }

    public FlowConfigBuilder setResultListener(ActivityCallback resultListener) {
      this.resultListener = resultListener;
      return this;
    }

    public FlowConfigBuilder setMonitor(FlowMonitor monitor) {
      this.monitor = monitor;
      return this;
    }

    public FlowConfigBuilder setBizConfig(JsonEventListener bizConfig) {
      this.bizConfig = bizConfig;
      return this;
    }

    @Override
    public FlowConfig build() {
      return new FlowConfig(this);
    }
  }
}
