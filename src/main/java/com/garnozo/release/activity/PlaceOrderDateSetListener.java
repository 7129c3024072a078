/*
 * Receives the date chosen in the picker and writes it to the visible dateText, to deliveryDate
 * and to the combined deliveryDateTime. PlaceOrderTimeSetListener rebuilds deliveryDateTime in the
 * same way from the time side, so the pickers may run in either order and the last one run holds
 * both current parts.
 */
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
     * The picker month is zero-based, hence month + 1. Month and day are zero-padded. For example,
     * month 2 and dayOfMonth 5 give "03" and "05", so deliveryDate is the year followed by
     * "-03-05".
     */
    public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
        String monthText = Integer.toString(month + 1);
        String dayText = Integer.toString(dayOfMonth);
        if (month + 1 < 10) {
            monthText = (new StringBuilder()).append("0").append(monthText).toString();
        }
        if (dayOfMonth < 10) {
            dayText = (new StringBuilder()).append("0").append(dayText).toString();
        }
        StringBuilder stringbuilder = (new StringBuilder()).append(monthText);
        // The visible text is the padded month and the padded day, each followed by an escaped
        // suffix character. The year appears only in deliveryDate.
        activity.dateText.setText(stringbuilder.append("\u6708").append(dayText).append("\u65e5").toString());
        activity.deliveryDate = (new StringBuilder()).append(year).append("-").append(monthText).append("-")
                                        .append(dayText).toString();
        activity.deliveryDateTime = (new StringBuilder()).append(activity.deliveryDate).append(" ")
                                            .append(activity.deliveryTime).toString();
    }
}
