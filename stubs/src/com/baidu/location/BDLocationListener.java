// Stand-in for the Baidu Location SDK (not served by any registry): fixes come from Android's LocationManager.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
