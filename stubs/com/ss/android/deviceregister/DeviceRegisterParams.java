// Stand-in for the device-register SDK's parameters for a child-mode reset (the tree passes them through only).
package com.ss.android.deviceregister;

public class DeviceRegisterParams {
}
