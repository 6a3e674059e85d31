// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), whose served build loads Android
// native code and so cannot run under Robolectric. A fix as the app reads it.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getCity();
}
