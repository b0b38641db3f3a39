/*
 * Shows a DatePickerDialog opened at a given time and forwards the chosen date to the hosting
 * activity when it implements DatePickerCallback, passing this fragment along with the date.
 */
package com.evlevio.bestpaycsclient.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择对话框，选定后回调页面的DatePickerCallback
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	private static final String timestampKey = "timestamp";

	/**
	 * @param timestamp 初始显示的日期（毫秒）
	 */
	public static DatePickerFragment newInstance(long timestamp) {
		DatePickerFragment fragment = new DatePickerFragment();
		Bundle args = new Bundle();
		// The fragment must be made through newInstance, since onCreateDialog reads this value;
		// keeping it in the arguments lets the initial date survive the fragment being recreated.
		args.putLong(timestampKey, timestamp);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar calendar = Calendar.getInstance();
		// The timestamp is split into year, month and day in the device's default time zone.
		calendar.setTimeInMillis(getArguments().getLong(timestampKey));
		return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// A host that does not implement the callback gets nothing, and the chosen date is
		// dropped.
		if (getActivity() instanceof DatePickerCallback) {
			((DatePickerCallback) getActivity()).onDateSet(this, year, month, day);
		}
	}
}
