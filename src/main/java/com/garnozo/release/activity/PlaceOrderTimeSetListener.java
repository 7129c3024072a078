package com.garnozo.release.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class PlaceOrderTimeSetListener
        implements TimePickerDialog.OnTimeSetListener {
    final PlaceOrderActivity activity;

    PlaceOrderTimeSetListener(PlaceOrderActivity placeorderactivity) {
        activity = placeorderactivity;
    }

    /**
     * Hour and minute are zero-padded. For example, 9 and 5 show as "09:05" and are stored as
     * "09:05:00".
     */
    public void onTimeSet(TimePicker timepicker, int i, int j) {
        String s = Integer.toString(i);
        String s1 = Integer.toString(j);
        if (i < 10) {
            s = (new StringBuilder()).append("0").append(i).toString();
        }
        if (j < 10) {
            s1 = (new StringBuilder()).append("0").append(j).toString();
        }
        activity.timeText.setText((new StringBuilder()).append(s).append(":").append(s1).toString());
        activity.deliveryTime = (new StringBuilder()).append(s).append(":").append(s1).append(":")
                                        .append("00").toString();
        // Rebuilt with the current deliveryDate, so the combined value follows whichever picker
        // ran last.
        activity.deliveryDateTime = (new StringBuilder()).append(activity.deliveryDate).append(" ")
                                            .append(activity.deliveryTime).toString();
    }
}
