/*
 * Dialog-style bank picker: it shows the list passed in under "bankList" and answers with the
 * tapped row's position, or RESULT_CANCELED from the close button. The window is 80% of screen
 * width. Its height is the smaller of 90% of screen height and the title plus seven rows. Touches
 * outside do not dismiss it, so choosing a bank or pressing close are the ways out.
 */
package com.valnolor.cashcredit.view.page.auth.bank;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.bank.BankList.Bank;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import java.util.ArrayList;

import unnamed.BankListAdapter;

public class ChooseBankActivity extends BaseActivity {
	private ArrayList<Bank> bankList;
	private ListView bankListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_list_activity);

		setupWindowSize();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Available only from API 11; on older devices the window keeps the platform default.
			setFinishOnTouchOutside(false);
		}

		bankList = (ArrayList<Bank>) getIntent().getSerializableExtra("bankList");

		setupList(new BankListAdapter(this, bankList));
		
		findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED, null);
				finish();
			}
			
		});
	}

	private void setupWindowSize() {
		RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
		Display display = getWindowManager().getDefaultDisplay();
		
		// The height cap fits the title plus seven rows. Example: title 100px and rows 120px give
		// 940px; on a 1920px screen 90% is 1728px, so 940px is used.
		int dialogHeightLimit = measureTitleHeight()
				+ getResources().getDimensionPixelSize(
						R.dimen.bank_list_item_height) * 7;
		ViewGroup.LayoutParams params = container.getLayoutParams();
		params.height = (int)(display.getHeight()*0.90);
		if (dialogHeightLimit < params.height) {
			params.height = dialogHeightLimit;
		}
		// Example: a 1080px wide screen gives a width of 864px.
		params.width = (int) (display.getWidth() * 0.8);
		container.setLayoutParams(params);
		container.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	private void setupList(BankListAdapter adapter) {
		bankListView = (ListView) findViewById(R.id.bank_list);
		bankListView.setAdapter(adapter);
		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The position indexes the list passed in, so the caller must look it up in the
				// same list in the same order.
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	/**
	 * Measured with UNSPECIFIED specs because the layout has not been laid out yet during
	 * onCreate, when the window size is set.
	 */
	private int measureTitleHeight() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.select_bank_title);
		title.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return title.getMeasuredHeight();
	}
}
