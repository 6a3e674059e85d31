// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): request options; callers pass null.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
