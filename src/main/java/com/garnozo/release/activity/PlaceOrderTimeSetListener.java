/*
 * Receives the time chosen in the picker and stores it as HH:mm in timeText and as HH:mm:00 in
 * deliveryTime. It then rebuilds deliveryDateTime from the current deliveryDate.
 */
package com.garnozo.release.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class PlaceOrderTimeSetListener
        implements TimePickerDialog.OnTimeSetListener {
    final PlaceOrderActivity activity;

    PlaceOrderTimeSetListener(PlaceOrderActivity placeorderactivity) {
        activity = placeorderactivity;
    }

    public void onTimeSet(TimePicker timepicker, int hourOfDay, int minute) {
        String hourText = Integer.toString(hourOfDay);
        String minuteText = Integer.toString(minute);
        // Both parts are padded to two digits. For example, hour 9 and minute 5 give 09:05 on
        // screen and 09:05:00 in deliveryTime.
        if (hourOfDay < 10) {
            hourText = (new StringBuilder()).append("0").append(hourOfDay).toString();
        }
        if (minute < 10) {
            minuteText = (new StringBuilder()).append("0").append(minute).toString();
        }
        activity.timeText.setText((new StringBuilder()).append(hourText).append(":").append(minuteText).toString());
        activity.deliveryTime = (new StringBuilder()).append(hourText).append(":").append(minuteText).append(":")
                                        .append("00").toString();
        activity.deliveryDateTime = (new StringBuilder()).append(activity.deliveryDate).append(" ")
                                            .append(activity.deliveryTime).toString();
    }
}
