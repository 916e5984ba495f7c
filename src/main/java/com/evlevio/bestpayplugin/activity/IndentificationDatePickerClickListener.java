/*
 * Opens a date dialog preset to today for the activity's expiry input, first storing today's year,
 * month and day in the activity, then hides one column of the dialog's picker.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;

final class IndentificationDatePickerClickListener implements View.OnClickListener {
	final IndentificationActivity activity;
    IndentificationDatePickerClickListener(IndentificationActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		Calendar c = Calendar.getInstance();
		activity.selectedYear = c.get(Calendar.YEAR);
		activity.selectedMonth = c.get(Calendar.MONTH);
		activity.selectedDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, which is what DatePickerDialog takes.
		DatePickerDialog dialog = new DatePickerDialog(activity, activity.dateSetListener,
				activity.selectedYear, activity.selectedMonth, activity.selectedDay);
		dialog.show();
		// The picker is looked up only after show(), once the dialog window has its view tree.
		int sdkLevel = IndentificationActivity.sdkLevel();
		DatePicker dPicker = activity.findDatePicker((ViewGroup) dialog.getWindow()
				.getDecorView());
		if (dPicker != null) {
			// hide the third field of the picker, its layout depends on the platform level
			if (sdkLevel < 11) {
				((ViewGroup) dPicker.getChildAt(0)).getChildAt(2)
						.setVisibility(View.GONE);
			}
			// Levels 11 to 14 match neither branch, so there all columns stay visible.
			if (sdkLevel > 14) {
				((ViewGroup) ((ViewGroup) dPicker.getChildAt(0))
						.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
			}
		}
	}
}
