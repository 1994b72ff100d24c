package com.ss.android.common.applog;

/**
 * The event-verification setting that Dart's setLogServer hands in: the verify server's URL and
 * whether verification is on. Nothing in this app reads it back yet.
 */
public final class EventVerify {
  private static final EventVerify INSTANCE = new EventVerify();

  private volatile String eventVerifyUrl;
  private volatile boolean enable;

  private EventVerify() {
  }

  public static EventVerify inst() {
    return INSTANCE;
  }

  public void setEventVerifyUrl(String url) {
    eventVerifyUrl = url;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }
}
