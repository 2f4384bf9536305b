// Stand-in for the month/year picker library (not served by any registry here): only what the app calls.
package com.github.dewinjm.monthyearpicker;

public class MonthYearPickerDialog {

    public interface OnDateSetListener {
        /**
         * monthOfYear is zero based, as in java.util.Calendar.
         */
        void onDateSet(int year, int monthOfYear);
    }
}
