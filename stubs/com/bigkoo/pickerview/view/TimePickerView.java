package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a date picker over
 * Android's DatePickerDialog, within the range given; the date picked goes to the listener.
 */
public class TimePickerView {
    private final DatePickerDialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener, Calendar start, Calendar end, Calendar date) {
        Calendar initial = date == null ? Calendar.getInstance() : date;
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The date comes out at local midnight, since clear drops the time fields, and the
                // view passed on is the DatePicker; only year, month and day can be chosen, unlike
                // the library's wheels, which can also pick hours, minutes and seconds.
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                listener.onTimeSelect(picked.getTime(), view);
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
    }

    public void setDate(Calendar date) {
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void setTitleText(String title) {
        dialog.setTitle(title);
    }

    public void show() {
        dialog.show();
    }
}
