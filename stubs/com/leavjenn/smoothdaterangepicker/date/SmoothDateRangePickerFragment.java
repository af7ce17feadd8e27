// Stand-in for the smooth date-range picker dialog: a small working one, with a start and an end
// DatePicker built in code, that hands the chosen range to its listener on OK.
package com.leavjenn.smoothdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SmoothDateRangePickerFragment extends DialogFragment {

    /**
     * Hears the chosen range; months are zero-based, as DatePicker gives them.
     */
    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int startYear, int startMonth, int startDay,
                            int endYear, int endMonth, int endDay);
    }

    private OnDateRangeSetListener listener;
    private DatePicker startPicker;
    private DatePicker endPicker;

    /**
     * Makes a picker that calls listener when OK is pressed.
     */
    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener listener) {
        SmoothDateRangePickerFragment picker = new SmoothDateRangePickerFragment();
        picker.listener = listener;
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView startLabel = new TextView(context);
        startLabel.setText("Start");
        layout.addView(startLabel);
        startPicker = new DatePicker(context);
        layout.addView(startPicker);

        TextView endLabel = new TextView(context);
        endLabel.setText("End");
        layout.addView(endLabel);
        endPicker = new DatePicker(context);
        layout.addView(endPicker);

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);

        return new AlertDialog.Builder(context)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onDateRangeSet(this,
                        startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                        endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
