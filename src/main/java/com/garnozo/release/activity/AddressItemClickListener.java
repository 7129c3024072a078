/*
 * Handles a tap on a row of a place-result list. The row's map supplies city, name, latitude and
 * longitude, which AddressHelper.saveAddress stores for the activity along with a fixed first
 * string and two empty strings; the activity is then finished.
 */
package com.garnozo.release.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garnozo.release.util.AddressHelper;

import java.util.Map;

class AddressItemClickListener implements
        AdapterView.OnItemClickListener {
    final ModificationAddressActivity activity;

    AddressItemClickListener(ModificationAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Map<String, String> item;
        item = (Map<String, String>) parent.getItemAtPosition(position);
        AddressHelper.saveAddress(activity, "北京市",
                item.get("city"),
                "", "", item.get("name"),
                item.get("latitude"),
                item.get("longitude"));
        // The flag is set on a static field before finish(), so it stays set after this activity
        // is gone.
        PlaceOrderActivity.addressChanged = true;
        activity.finish();
    }
}
