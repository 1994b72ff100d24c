/*
 * Tracks the device's physical orientation from the orientation sensor and exposes it to Flutter
 * over a method channel and an event stream, and lets Flutter lock the activity's screen
 * orientation. The sensor listener turns raw angles into an orientation value through
 * convertDegree, stores it in a shared field, and pushes only changes to the current stream
 * subscriber. Sensor readings are dropped while the system auto-rotate setting is off. beginSensor
 * must be called before any readings arrive, and endSensor stops them.
 */
package com.alvabex.xgorientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class XgOrientationPlugin implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
  private static final String TAG = "XgOrientationPlugin";

  /**
   * Last orientation taken from the sensor, read by getDeviceOrientation and onListen;
   * convertDegree also falls back to it for angles outside every band.
   */
  private XGOrientation orientation = XGOrientation.unknown;
  private static final int DEGREE_THRESHOLD = 20;

  private OrientationEventListener orientationEventListener;
  private EventChannel.EventSink sink;
  private PluginRegistry.Registrar registrar;

  /** Plugin registration. */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "xg_orientation");
    // One instance serves both channels, so method calls and the event stream share the same
    // orientation field and sink.
    XgOrientationPlugin plugin = new XgOrientationPlugin(registrar);
    channel.setMethodCallHandler(plugin);
    final EventChannel eventChannel = new EventChannel(registrar.messenger(), "xg_orientation_change");
    eventChannel.setStreamHandler(plugin);
  }

  private XgOrientationPlugin(PluginRegistry.Registrar registrar){
    this.registrar = registrar;
    // The listener starts out disabled and only delivers angles after beginSensor enables it.
    this.orientationEventListener = new OrientationEventListener(registrar.context()) {
      @Override
      public void onOrientationChanged(int oriention) {
        if(isSystemGravityEnabled()){
          setDegree(oriention);
        }
      }
    };
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "beginSensor":
        beginSensor();
        result.success(null);
        break;
      case "endSensor":
        endSensor();
        result.success(null);
        break;
      case "getDeviceOrientation":
        result.success(orientation.ordinal());
        break;
      case "setSystemInterfaceOrientation":
        // Non-integer arguments are ignored, but the call still reports success.
        if(call.arguments instanceof Integer){
          setSystemInterfaceOrientation(convertFlutterOrientation((int) call.arguments));
        }
        result.success(null);
        break;
      default:
        result.notImplemented();
    }
  }

  private void beginSensor(){
    this.orientationEventListener.enable();
  }

  private void endSensor(){
    this.orientationEventListener.disable();
  }

  private void setDegree(int degree){
    XGOrientation o = convertDegree(degree);
    // Repeated readings that map to the same value send nothing, so subscribers get one event per
    // change.
    if(this.orientation == o){
      return;
    }
    this.orientation = o;

    // The field is updated even with no subscriber, so a later onListen can replay the latest
    // value.
    if(sink == null){
      return;
    }
    this.sink.success(orientation.ordinal());
    Log.d(TAG, "setDegree: " + orientation);
  }

  private void setSystemInterfaceOrientation(XGOrientation orientation){
    Activity activity = registrar.activity();
    if(activity == null){
      return;
    }
    // Portrait is the fallback for every value not matched below, including unknown.
    int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    switch (orientation){
      case landscapeLeft:
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        break;
      case landscapeRight:
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        break;
      case portraitUpsideDown:
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        break;
      default:
    }
    activity.setRequestedOrientation(requestedOrientation);
  }

  /**
   * Maps a sensor angle to an orientation. -1 is the listener's unknown value (device lying flat)
   * and keeps the last result. Only the bands 336–25 (portrait), 66–115, 156–205 and 246–295
   * switch state; angles in the gaps keep the previous value, so 90 gives landscapeRight, and a
   * later 130 leaves it unchanged.
   */
  private XGOrientation convertDegree(int degree){
    if(degree == -1){
      return orientation;
    }

    // This local shadows the field and starts from the previous value, which is what keeps the
    // gaps between bands unchanged.
    XGOrientation orientation = this.orientation;

    if((degree <= 335) && (degree > 25)){
      if((degree > 65) && (degree <= 115)){
        orientation = XGOrientation.landscapeRight;
      } else if((degree > 155) && (degree <= 205)){
        orientation = XGOrientation.portraitUpsideDown;
      } else if((degree > 245) && (degree <= 295)){
        orientation = XGOrientation.landscapeLeft;
      }
    } else{
      orientation = XGOrientation.portrait;
    }

    return orientation;
  }

  private static XGOrientation convertFlutterOrientation(int orientation){
    // The argument is an enum ordinal; an index outside the enum's range throws
    // ArrayIndexOutOfBoundsException out of onMethodCall.
    return XGOrientation.values()[orientation];
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink sink) {
    this.sink = sink;
    if(this.sink == null){
      return;
    }
    // Passing true when subscribing makes the stream send the current value at once instead of
    // waiting for the next change.
    if((arguments instanceof Boolean) && ((boolean) arguments)){
      this.sink.success(orientation.ordinal());
    }
  }

  @Override
  public void onCancel(Object arguments) {
    // After cancelling, setDegree still updates the field but sends no events.
    sink = null;
  }

  /**
   * 判断系统横竖屏开关是否打开
   *
   */
  private boolean isSystemGravityEnabled() {
    try {
      int autoRotate = Settings.System.getInt(registrar.context().getContentResolver(),
          Settings.System.ACCELEROMETER_ROTATION);
      // The setting is 1 when auto-rotate is on.
      return autoRotate == 1;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // When the setting cannot be read, auto-rotate is treated as on, so sensor updates still go
    // through.
    return true;
  }

}
