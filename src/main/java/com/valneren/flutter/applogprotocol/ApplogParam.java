/*
 * Carries the inputs of one log call, such as event name, JSON parameters, category, label,
 * numbers, extra values, a result holder and a log server address, built through a fluent Builder.
 * The only way to get a Builder is newApplogParam; each setter stores one value and returns the
 * same builder, and build copies every field into a new ApplogParam. Fields that are never set
 * stay null.
 */
package com.valneren.flutter.applogprotocol;

import com.valneren.flutter.commonprotocol.ExecutionResult;

import java.util.Map;

import org.json.JSONObject;

public class ApplogParam {
  public String event;
  public JSONObject param;
  public String category;
  public String label;
  public Number value;
  public Number extValue;
  public String extJsonStr;
  public Map extValues;
  public ExecutionResult result;
  public String logServerUrl;

  /**
   * Returns a fresh builder with every field unset.
   */
  public static Builder newApplogParam() {
    return new Builder();
  }

  /**
   * References are copied as they are, so the JSONObject and the extValues map are shared with the
   * builder and with any other instance built from it.
   */
  private ApplogParam(Builder builder) {
    event = builder.event;
    param = builder. param;
    category = builder. category;
    label = builder. label;
    value = builder. value;
    extValue = builder. extValue;
    extJsonStr = builder. extJsonStr;
    extValues = builder. extValues;
    result = builder.result;
    logServerUrl = builder.logServerUrl;
  }

  public static final class Builder {
    private String event;
    private JSONObject param;
    private String category;
    private String label;
    private Number value;
    private Number extValue;
    private String extJsonStr;
    private Map extValues;
    private ExecutionResult result;
    private String logServerUrl;

    /**
     * Private so builders are made only through newApplogParam.
     */
    private Builder() {
    }

    /**
     * Can be called again after more setters; each call yields a separate instance holding the
     * builder's values at that moment.
     */
    public ApplogParam build() {
      return new ApplogParam(this);
    }

    public Builder event(String event) {
      this.event = event;
      return this;
    }

    public Builder param(JSONObject param) {
      this. param = param;
      return this;
    }

    public Builder category(String category) {
      this. category = category;
      return this;
    }

    public Builder label(String label) {
      this. label = label;
      return this;
    }

    public Builder value(Number value) {
      this. value = value;
      return this;
    }

    public Builder extValue(Number extValue) {
      this. extValue = extValue;
      return this;
    }

    public Builder extJsonStr(String extJsonStr) {
      this.extJsonStr = extJsonStr;
      return this;
    }

    public Builder extValues(Map extValues) {
      this.extValues = extValues;
      return this;
    }

    public Builder result(ExecutionResult result) {
      this.result = result;
      return this;
    }

    public Builder logServerUrl(String logServerUrl) {
      this.logServerUrl = logServerUrl;
      return this;
    }
  }
}
