/*
 * Opens a system date picker whose earliest date is today, and writes the chosen date as
 * yyyy-MM-dd into the TextView passed to dateTimePicKDialog. The start date is taken from
 * initDate, else from the text already in the TextView, else today. dateTimePicKDialog must run
 * before onDateSet, because it stores the TextView that onDateSet writes to.
 */
package com.solmelix.baizhehui.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期(有效期)的对话框, 选中的日期以 yyyy-MM-dd 写进传入的TextView.
 */
public class DatePickDialog implements DatePickerDialog.OnDateSetListener {

	private final Activity activity;
	private final String initDate;
	private TextView textView;

	/**
	 * @param activity
	 * @param initDate 初始日期 yyyy-MM-dd, 为空时用TextView里已选的日期或今天
	 */
	public DatePickDialog(Activity activity, String initDate) {
		this.activity = activity;
		this.initDate = initDate;
	}

	/**
	 * 弹出日期选择框, 选定后写入textView
	 */
	public void dateTimePicKDialog(TextView textView) {
		this.textView = textView;
		// Each candidate falls through to the next when it is empty or does not parse as
		// yyyy-MM-dd.
		Calendar calendar = parse(initDate);
		if (calendar == null) {
			calendar = parse(textView.getText().toString().trim());
		}
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// 有效期不能早于今天
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Midnight at the start of today, so today itself can still be picked.
		dialog.getDatePicker().setMinDate(today.getTimeInMillis());
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// DatePicker months start at 0, so 1 is added: month 0 is written as "01". Locale.US keeps
		// ASCII digits whatever the device language.
		textView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
	}

	private static Calendar parse(String date) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			// Parsed in the device's default time zone, the same zone the picker and today's
			// midnight use.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}
}
