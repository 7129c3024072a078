/*
 * Receives location fixes for ModificationAddressActivity. A null fix is ignored. While the
 * activity's locating flag is set, the fix's coordinates become a reverse-geocode request on the
 * activity's geoCoder, and the activity is finished.
 */
package com.garnozo.release.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

public class AddressLocationListener implements
        BDLocationListener {
    final ModificationAddressActivity activity;

    public AddressLocationListener(ModificationAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null)
            return;
        else {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            // Clearing locating before the request means later fixes are ignored until the flag is
            // set again, so only one reverse geocode is sent per locate.
            if (activity.locating) {
                activity.locating = false;
                activity.geoCoder
                        .reverseGeoCode((new ReverseGeoCodeOption())
                                .location(point));
                activity.finish();
            }
        }
    }
}
