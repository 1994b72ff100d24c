/*
 * Turns speech-recognition engine callbacks into events on its own EventDispatcher, building a new
 * map for each call that is named after the callback. Success carries no data, messages carry the
 * text, and errors carry a code and a message. The dispatcher is public so its owner can register
 * the channel.
 */
package com.quatetix.eventbridge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.bytertc.engine.handler.IRTCASREngineEventHandler;

import java.util.HashMap;
import java.util.Map;

public class RtcAsrEventHandler implements IRTCASREngineEventHandler {

  // Hot-patch redirect; when a patch supports a method, the original body is skipped.
  public static ChangeQuickRedirect changeQuickRedirect;

  public final EventDispatcher dispatcher = new EventDispatcher();

  @Override
  public void onSuccess() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3163).isSupported) {
      return;
    }
    // The empty map still gets the methodName key inside sendEvent, so listeners can tell this
    // event apart.
    final HashMap<String, Object> arguments = new HashMap<>();
    dispatcher.sendEvent("onSuccess", arguments);
  }

  @Override
  public void onMessage(String message) {
    if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 3164).isSupported) {
      return;
    }
    final Map<String, Object> arguments = new HashMap<>();
    arguments.put("message", message);
    dispatcher.sendEvent("onMessage", arguments);
  }

  @Override
  public void onError(int errorCode, String errorMessage) {
    if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 3165).isSupported) {
      return;
    }
    final Map<String, Object> arguments = new HashMap<>();
    // The int code is boxed to an Integer when it is stored in the map.
    arguments.put("errorCode", errorCode);
    arguments.put("errorMessage", errorMessage);
    dispatcher.sendEvent("onError", arguments);
  }
}
