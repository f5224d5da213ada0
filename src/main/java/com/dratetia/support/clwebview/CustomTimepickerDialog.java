/*
 * Time picker dialog that holds the selection inside an optional minimum and maximum time.
 * Whenever the picker moves out of range, it snaps back to the last accepted time.
 */
package com.dratetia.support.clwebview;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

class CustomTimepickerDialog extends TimePickerDialog {

    private Context mCtx;
    /**
     * The defaults of -1 and 25 lie outside hours 0 to 23, so with no setMin or setMax call every
     * time is accepted.
     */
    private int minHour = -1;
    private int minMinute = -1;
    private int maxHour = 25;
    private int maxMinute = 25;

    private int currentHour = 0;
    private int currentMinute = 0;

    public CustomTimepickerDialog(Context context, OnTimeSetListener callBack, int hour, int minute, boolean is24HourView) {
        super(context, callBack, hour, minute, is24HourView);
        mCtx = context;
        currentHour = hour;
        currentMinute = minute;

    }

    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    public void setMax(int hour, int minute) {
        maxHour = hour;
        maxMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        boolean validTime = true;
        if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)) {
            validTime = false;
        }

        if (hourOfDay > maxHour || (hourOfDay == maxHour && minute > maxMinute)) {
            validTime = false;
        }

        if (validTime) {
            currentHour = hourOfDay;
            currentMinute = minute;
        }

        // An out-of-range change is undone by restoring the stored time. For example, with
        // setMin(9, 30) and 9:40 shown, moving to 9:15 puts the picker back at 9:40.
        updateTime(currentHour, currentMinute);

    }

}
