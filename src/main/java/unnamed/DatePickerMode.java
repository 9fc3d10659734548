package unnamed;

/**
 * What a DateScrollerDialog lets the user pick.
 */
public enum DatePickerMode {
    YEAR_MONTH_DAY
}
