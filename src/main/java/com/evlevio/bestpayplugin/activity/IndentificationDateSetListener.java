/*
 * Writes the date picked in the dialog into expiryInput as a two-digit month, a dash and a
 * two-digit year.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class IndentificationDateSetListener implements DatePickerDialog.OnDateSetListener {
	final IndentificationActivity activity;
    IndentificationDateSetListener(IndentificationActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based: 2 becomes "03" with padding, 10 becomes "11". The year keeps
		// characters 2 and 3, so it must have four digits.
		if (monthOfYear + 1 < 10) {
			String months = "0" + String.valueOf(monthOfYear + 1);
			activity.expiryInput.setText(String.format("%s%s%s", months, "-",
					String.valueOf(year).substring(2, 4)));
		} else {
			activity.expiryInput.setText(String.format("%s%s%s",
					(monthOfYear + 1), "-", String.valueOf(year)
							.substring(2, 4)));
		}
	}
}
