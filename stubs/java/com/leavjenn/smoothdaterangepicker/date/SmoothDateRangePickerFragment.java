// Stand-in for SmoothDateRangePicker (com.leavjenn.smoothdaterangepicker, not served by any registry
// here): a dialog with two framework DatePickers, start and end, that reports the chosen range.
package com.leavjenn.smoothdaterangepicker.date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Two framework DatePickers in a scrolling AlertDialog stand in for the library's own calendar and
 * tab layout. Of the library's options, only the minimum date and the accent colour exist here.
 */
public class SmoothDateRangePickerFragment extends DialogFragment {

    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view,
                            int yearStart, int monthStart, int dayStart,
                            int yearEnd, int monthEnd, int dayEnd);
    }

    private OnDateRangeSetListener listener;
    private Calendar minDate;
    private Integer accentColor;

    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener listener) {
        SmoothDateRangePickerFragment fragment = new SmoothDateRangePickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    public void setMinDate(Calendar calendar) {
        minDate = (Calendar) calendar.clone();
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        final DatePicker start = new DatePicker(activity);
        final DatePicker end = new DatePicker(activity);
        if (minDate != null) {
            start.setMinDate(minDate.getTimeInMillis());
            end.setMinDate(minDate.getTimeInMillis());
        }

        final TextView startLabel = label("From");
        final TextView endLabel = label("To");
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(startLabel);
        content.addView(start);
        content.addView(endLabel);
        content.addView(end);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        start.clearFocus();
                        end.clearFocus();
                        reportRange(start, end);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        if (accentColor != null) {
            startLabel.setTextColor(accentColor);
            endLabel.setTextColor(accentColor);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (ok != null) ok.setTextColor(accentColor);
                    if (cancel != null) cancel.setTextColor(accentColor);
                }
            });
        }
        return dialog;
    }

    private void reportRange(DatePicker start, DatePicker end) {
        if (listener == null) {
            return;
        }
        DatePicker first = start;
        DatePicker last = end;
        if (dayValue(end) < dayValue(start)) {
            // An end before the start is read as the range the other way round.
            first = end;
            last = start;
        }
        listener.onDateRangeSet(this,
                first.getYear(), first.getMonth(), first.getDayOfMonth(),
                last.getYear(), last.getMonth(), last.getDayOfMonth());
    }

    private static int dayValue(DatePicker picker) {
        return picker.getYear() * 10000 + picker.getMonth() * 100 + picker.getDayOfMonth();
    }

    private TextView label(String text) {
        TextView view = new TextView(getActivity());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, 0);
        view.setTextSize(16);
        view.setText(text);
        return view;
    }
}
