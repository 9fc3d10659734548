package unnamed;

/**
 * Enum with the single mode YEAR_MONTH_DAY.
 */
public enum DatePickerMode {
    YEAR_MONTH_DAY
}
