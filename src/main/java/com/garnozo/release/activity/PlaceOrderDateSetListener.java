package com.garnozo.release.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PlaceOrderDateSetListener
        implements DatePickerDialog.OnDateSetListener {
    final PlaceOrderActivity activity;

    PlaceOrderDateSetListener(PlaceOrderActivity placeorderactivity) {
        activity = placeorderactivity;
    }

    /**
     * The picker month j is zero-based, hence j + 1. Month and day are zero-padded. For example, j
     * 2 and k 5 give "03" and "05", so deliveryDate is the year followed by "-03-05".
     */
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        String s = Integer.toString(j + 1);
        String s1 = Integer.toString(k);
        if (j + 1 < 10) {
            s = (new StringBuilder()).append("0").append(s).toString();
        }
        if (k < 10) {
            s1 = (new StringBuilder()).append("0").append(s1).toString();
        }
        StringBuilder stringbuilder = (new StringBuilder()).append(s);
        activity.dateText.setText(stringbuilder.append("\u6708").append(s1).append("\u65e5").toString());
        activity.deliveryDate = (new StringBuilder()).append(i).append("-").append(s).append("-")
                                        .append(s1).toString();
        // Rebuilt from both parts, so picking date and time in either order gives the same
        // combined value.
        activity.deliveryDateTime = (new StringBuilder()).append(activity.deliveryDate).append(" ")
                                            .append(activity.deliveryTime).toString();
    }
}
