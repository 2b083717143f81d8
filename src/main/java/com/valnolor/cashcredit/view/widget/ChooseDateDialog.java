/*
 * Date picker dialog that opens at the given date and reports the chosen date to a listener when
 * the confirm button is pressed; the cancel button only closes it. Touching outside the dialog and
 * pressing the back key do nothing, so the two buttons are the only way to close it. setListener
 * must be called before the user confirms, because onClick calls the listener directly.
 */
package com.valnolor.cashcredit.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.valnolor.cashcredit.R;

public class ChooseDateDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context mContext;
	private DatePicker datePicker;
	private DateChoosedListener mListener;
	private int currentYear;
	private int currentMonth;
	private int currentDay;

	public ChooseDateDialog(Context context, int currentYear, int currentMonth,
			int currentDay) {
		super(context, R.style.DialogTheme);
		setContentView(R.layout.choose_data_dialog);
		this.mContext = context;
		this.setCanceledOnTouchOutside(false);
		this.currentYear = currentYear;
		this.currentMonth = currentMonth;
		this.currentDay = currentDay;
		datePicker = (DatePicker) findViewById(R.id.dpPicker);
		// The month goes straight to DatePicker, which counts months from 0.
		datePicker.init(currentYear, currentMonth, currentDay, null);
		findViewById(R.id.check_button).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {

	}



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.check_button) {
			// Adds 1 to DatePicker's 0-based month, so picking March reports 3.
			mListener.choosed(datePicker.getYear(), datePicker.getMonth() + 1,
					datePicker.getDayOfMonth());
			dismiss();
		} else if (v.getId() == R.id.cancel_btn) {
			dismiss();
		}
	}

	public void setListener(DateChoosedListener listener) {
			this.mListener = listener;
	}

	public interface DateChoosedListener {
		public void choosed(int year, int month, int dayOfMonth);
	}
}
