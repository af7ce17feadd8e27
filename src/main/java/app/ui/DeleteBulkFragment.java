/*
 * Lets the user pick a start and end day, then deletes every stored notification whose TIME falls
 * between midnight of the start day and 23:59:59 of the end day. onCreateView captures the
 * activity and initialises DBFlow, and onViewCreated wires the fields and builds both pickers, so
 * clicks rely on both having run. The delete button validates the fields, counts matching rows,
 * and opens the confirmation only for a nonzero count; the dialog reuses the millisecond bounds
 * that count computed.
 */
package app.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.db.model.Notification;
import app.db.model.NotificationTable;

import com.raizlabs.android.dbflow.config.FlowManager;

import in.elratra.notification.history.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DeleteBulkFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private EditText startDateField, endDateField;
    private String startDateText, endDateText;
    private DatePickerDialog startDatePicker, endDatePicker;
    private Activity activity;
    /**
     * Both pickers report to the same onDateSet, so this flag tells it which field the chosen day
     * belongs to.
     */
    private boolean pickingStartDate;
    /**
     * Filled by countRecordsInRange and read later by the confirm dialog's delete, so both bounds
     * are those of the most recent count.
     */
    private long startMillis;
    private long endMillis;
    /**
     * Earliest selectable end day; stays 0 until a start day is chosen, which leaves the end
     * picker unbounded below.
     */
    private long minDateMillis = 0;

    private void bindViews(View view) {
        startDateField = (EditText) view.findViewById(R.id.etStartDate);
        endDateField = (EditText) view.findViewById(R.id.etEndDate);
        Button deleteBtn = (Button) view.findViewById(R.id.btnBulkDelete);
        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    /**
     * The delete goes through async().execute(), so the toast and cleared fields follow queuing
     * rather than completion, and the catch covers only errors thrown while building or queuing
     * it. The dialog is not cancelable, so it closes only through Yes or No.
     */
    private void confirmBulkDelete() {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(activity);
        confirmDialog.setMessage("Are you sure you want to delete record from " + startDateText + " to " + endDateText + " ?");
        confirmDialog.setCancelable(false);
        confirmDialog.setPositiveButton("Yes", (dialog, which) -> {
            try {
                SQLite.delete(Notification.class)
                        .where(NotificationTable.TIME.between(String.valueOf(startMillis)).and(String.valueOf(endMillis)))
                        .async()
                        .execute();
                Toast.makeText(activity, "Deleted!", Toast.LENGTH_SHORT).show();
                clearDateFields();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Sorry, Something wrong!", Toast.LENGTH_SHORT).show();
            }
        });
        confirmDialog.setNegativeButton("No", (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = confirmDialog.create();
        alertDialog.show();
    }

    /**
     * Fixed times make the range cover the whole start day through the last second of the end day.
     * A ParseException is logged and leaves the result at 0, which onClick reports as no data.
     */
    private long countRecordsInRange() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault());
        long record = 0;
        try {
            startMillis = sdf.parse(startDateText + " 00:00:00").getTime();
            endMillis = sdf.parse(endDateText + " 23:59:59").getTime();
            record = SQLite
                    .select(Method.count())
                    .from(Notification.class)
                    .where(NotificationTable.TIME.between(String.valueOf(startMillis)).and(String.valueOf(endMillis)))
                    .count();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Checks the visible field text rather than the stored date strings, so clearing the fields
     * forces a new selection before the next delete.
     */
    private boolean validateDates() {
        if (startDateField.getText().toString().isEmpty()) {
            Toast.makeText(activity, "Please select date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (endDateField.getText().toString().isEmpty()) {
            Toast.makeText(activity, "Please select date", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void clearDateFields() {
        startDateField.setText("");
        endDateField.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mView = inflater.inflate(R.layout.fragment_delete_bulk, container, false);
        activity = getActivity();
        if (activity != null) {
            FlowManager.init(activity);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etStartDate:
                pickingStartDate = true;
                startDatePicker.show();
                break;
            case R.id.etEndDate:
                pickingStartDate = false;
                // The start-day bound is reapplied on every opening because onDateSet resets it to
                // 0 once an end day is picked.
                endDatePicker.getDatePicker().setMinDate(minDateMillis);
                endDatePicker.show();
                break;
            case R.id.btnBulkDelete:
                if (validateDates()) {
                    // countRecordsInRange must run first, since it sets the startMillis and
                    // endMillis the delete uses.
                    if (countRecordsInRange() == 0) {
                        Toast.makeText(activity, "Sorry, No Data found!", Toast.LENGTH_SHORT).show();
                    } else {
                        confirmBulkDelete();
                    }
                }
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (pickingStartDate) {
            // month is zero-based and nothing is padded, so dayOfMonth 5 with month 2 gives "5-3-"
            // followed by the year.
            startDateText = dayOfMonth + "-" + (month + 1) + "-" + year;
            startDateField.setText(startDateText);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault());
            try {
                // Midnight of the start day becomes the end picker's lower bound and is kept in
                // minDateMillis for onClick to reapply.
                minDateMillis = sdf.parse(startDateText + " 00:00:00").getTime();
                endDatePicker.getDatePicker().setMinDate(minDateMillis);
                endDatePicker.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            endDatePicker.getDatePicker().setMinDate(0);
            endDateText = dayOfMonth + "-" + (month + 1) + "-" + year;
            endDateField.setText(endDateText);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Both pickers cap selection at the current moment, so future days cannot be picked.
        startDatePicker = new DatePickerDialog(activity, this, year, month + 1, day);
        startDatePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        endDatePicker = new DatePickerDialog(activity, this, year, month + 1, day);
        endDatePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }
}
