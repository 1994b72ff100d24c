// Stand-in for the UG bus SDK's service type (the SDK is not in this build): the marker its registered services extend.
package com.ss.android.ug.bus;

public interface BusService {
}
