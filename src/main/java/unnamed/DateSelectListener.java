package unnamed;

import com.meldanix.main.dataPickup.widget.DateScrollerDialog;

/**
 * Callback that receives the dialog along with a start time and an end time as longs.
 */
public interface DateSelectListener {
    void onDateSelected(DateScrollerDialog dialog, long startTime, long endTime);
}
