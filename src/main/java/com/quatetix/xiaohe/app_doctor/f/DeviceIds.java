/*
 * Provides one process-wide instance whose getters for MAC address, hardware address, ICCID and
 * IMSI return null; only getHardwareAddress first goes through PatchProxy, and it also logs the
 * call.
 */
package com.quatetix.xiaohe.app_doctor.f;

import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceIds {
  public static ChangeQuickRedirect patchRedirect;
    private ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();
    private final String macAddressKey = "macAddress";
    private final String hardwareAddressKey = "hardwareAddress";
    private final String iccidKey = "ICCID";
    private final String imsiKey = "IMSI";
    /**
     * Holder class: INSTANCE is created when getInstance first touches it, and class
     * initialisation runs only once.
     */
    private static class InstanceHolder {
        private static DeviceIds INSTANCE = new DeviceIds();
    }

    public static DeviceIds getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 4134);
        if (proxy.isSupported) {
            return (DeviceIds) proxy.result;
        }

        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DeviceIds() {
    }

    public String getMacAddress() {
    return null;
    }

    public byte[] getHardwareAddress() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 4135);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        Log.d("getProxy", "getHardwareAddress: ");

        return null;
    }

    public String getIccid(){
    return null;
    }


    public String getImsi(){
    return null;
    }


}
