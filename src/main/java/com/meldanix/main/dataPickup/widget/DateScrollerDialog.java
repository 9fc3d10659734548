/*
 * Dialog fragment that asks for a date range with two stacked DatePickers, start above end, each
 * limited by minTime and maxTime when those are non-zero. On OK, the listener gets the start of
 * the start day and the last millisecond of the end day, while cancel calls nothing. The nested
 * Builder writes its settings into one dialog instance, and build returns that same instance.
 */
package com.meldanix.main.dataPickup.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import unnamed.DatePickerMode;
import unnamed.DateSelectListener;

public class DateScrollerDialog extends DialogFragment {
    public DatePickerMode mode = DatePickerMode.YEAR_MONTH_DAY;
    public long minTime;
    public long maxTime;
    /**
     * Both default to the moment the dialog object is created, so when no range is set, both
     * pickers open on that day.
     */
    public long startTime = System.currentTimeMillis();
    public long endTime = System.currentTimeMillis();
    public DateSelectListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker startPicker = newPicker(startTime);
        DatePicker endPicker = newPicker(endTime);
        layout.addView(startPicker);
        layout.addView(endPicker);
        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // The end is the start of the day after the picked end day, minus 1 ms:
                        // picking the 5th gives 00:00 on the 6th minus one, which is 23:59:59.999
                        // on the 5th.
                        listener.onDateSelected(this, dayStart(startPicker, 0), dayStart(endPicker, 1) - 1);
                    }
                })
                .create();
    }

    public DatePicker newPicker(long time) {
        DatePicker picker = new DatePicker(requireContext());
        // Zero means no limit, so the epoch itself can't be used as a bound.
        if (minTime != 0) picker.setMinDate(minTime);
        if (maxTime != 0) picker.setMaxDate(maxTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DatePicker months are zero-based like Calendar's, so the Calendar fields pass through
        // unchanged.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    // start of the picked day, plus days
    public static long dayStart(DatePicker picker, int days) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so the result is midnight in the default time zone, and
        // adding days rolls over months and years: Jan 31 plus 1 gives Feb 1.
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    public static class Builder {
        /**
         * The dialog is created up front and every setter writes straight into it, so calling
         * build twice returns the same dialog.
         */
        public DateScrollerDialog dialog = new DateScrollerDialog();

        public Builder setMode(DatePickerMode mode) {
            dialog.mode = mode;
            return this;
        }

        public Builder setMinTime(long time) {
            dialog.minTime = time;
            return this;
        }

        public Builder setMaxTime(long time) {
            dialog.maxTime = time;
            return this;
        }

        public Builder setSelectedRange(long start, long end) {
            dialog.startTime = start;
            dialog.endTime = end;
            return this;
        }

        public Builder setListener(DateSelectListener listener) {
            dialog.listener = listener;
            return this;
        }

        public DateScrollerDialog build() {
            return dialog;
        }
    }
}
