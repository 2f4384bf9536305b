// Stand-in for the month/year picker library (not served by any registry here): a dialog with a
// month and a year wheel and an OK button, which reports the choice to the listener.
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;

public class MonthYearPickerDialogFragment extends DialogFragment {

    private MonthYearPickerDialog.OnDateSetListener listener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year) {
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("year", year);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker month = new NumberPicker(requireContext());
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        month.setValue(requireArguments().getInt("month"));

        final NumberPicker year = new NumberPicker(requireContext());
        int initialYear = requireArguments().getInt("year");
        year.setMinValue(initialYear - 10);
        year.setMaxValue(initialYear + 10);
        year.setValue(initialYear);

        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.addView(month);
        wheels.addView(year);
        return new AlertDialog.Builder(requireContext())
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDateSet(year.getValue(), month.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
