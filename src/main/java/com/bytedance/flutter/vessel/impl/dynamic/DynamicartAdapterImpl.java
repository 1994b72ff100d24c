/*
 * Supplies the Dynamicart library with the Application given to the package-private constructor,
 * and reads the update version code from VesselEnvironment on each call.
 */
package com.bytedance.flutter.vessel.impl.dynamic;

import android.app.Application;

import com.bytedance.flutter.dynamicart.DynamicartAdapter;
import com.bytedance.flutter.vessel.VesselEnvironment;

public class DynamicartAdapterImpl extends DynamicartAdapter {

  private Application mApplication;

  DynamicartAdapterImpl(Application application){
    this.mApplication = application;
  }

  @Override
  public Application getApplication() {
    return mApplication;
  }

  @Override
  public int getUpdateVersionCode() {
    return VesselEnvironment.getUpdateVersionCode();
  }
}
