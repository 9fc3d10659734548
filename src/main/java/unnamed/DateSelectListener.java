package unnamed;

import com.meldanix.main.dataPickup.widget.DateScrollerDialog;

/**
 * Receives the range picked in a DateScrollerDialog: start of the first day, end of the last day.
 */
public interface DateSelectListener {
    void onDateSelected(DateScrollerDialog dialog, long startTime, long endTime);
}
