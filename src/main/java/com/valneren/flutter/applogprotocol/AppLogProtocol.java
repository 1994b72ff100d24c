/*
 * Contract for reporting log events and setting the log server, each through one ApplogParam.
 */
package com.valneren.flutter.applogprotocol;

public interface AppLogProtocol {
  void onEvent(ApplogParam param);
  void onEventV3(ApplogParam param);
  void setLogServer(ApplogParam param);
}
