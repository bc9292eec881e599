// Stand-in for the bottom-sheet date picker (com.philliphsu.bottomsheetpickers.date.DatePickerDialog):
// a bottom sheet holding the platform DatePicker with Cancel and OK buttons.
package com.philliphsu.bottomsheetpickers.date;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

public class DatePickerDialog extends BottomSheetDialogFragment {

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";

    private OnDateSetListener onDateSetListener;

    public interface OnDateSetListener {

        /**
         * monthOfYear is zero-based, as in Calendar.
         */
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        // This stub shows the platform DatePicker, unlike the library, which draws its own
        // calendar and year views.
        final DatePicker datePicker = new DatePicker(inflater.getContext());
        datePicker.updateDate(args.getInt(KEY_YEAR), args.getInt(KEY_MONTH), args.getInt(KEY_DAY));
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(datePicker, pickerParams);

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(inflater.getContext(), null, android.R.attr.borderlessButtonStyle);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(inflater.getContext(), null, android.R.attr.borderlessButtonStyle);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (onDateSetListener != null) {
                onDateSetListener.onDateSet(this, datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth());
            }
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public static class Builder {

        private final OnDateSetListener listener;
        private final int year;
        private final int monthOfYear;
        private final int dayOfMonth;

        public Builder(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            this.listener = listener;
            this.year = year;
            this.monthOfYear = monthOfYear;
            this.dayOfMonth = dayOfMonth;
        }

        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog();
            Bundle args = new Bundle();
            args.putInt(KEY_YEAR, year);
            args.putInt(KEY_MONTH, monthOfYear);
            args.putInt(KEY_DAY, dayOfMonth);
            dialog.setArguments(args);
            dialog.onDateSetListener = listener;
            return dialog;
        }
    }
}
