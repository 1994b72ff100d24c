package com.bytedance.sync;

import com.ss.android.ug.bus.BusService;

import java.util.Map;

/**
 * Bus service that supplies extra string params for api requests.
 */
public interface ExtraParamsProvider extends BusService {
    /**
     * Extra params.
     *
     * @return the Map<String, String>
     */
    Map<String, String> getExtras();
}
