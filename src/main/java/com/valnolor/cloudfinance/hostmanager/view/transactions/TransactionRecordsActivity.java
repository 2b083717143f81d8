/*
 * Shows a filterable, paged list of transaction records, with the activity acting as the view of a
 * presenter that fetches data and calls back into showTradeTypes and showRecords. On creation the
 * presenter is attached, the layout is built, trade types are requested and a default range is
 * stored. Once the types arrive, the first type is selected and records are loaded. The type menu,
 * the quick range buttons, the confirmed custom range and pull-to-refresh or load-more all end in
 * a presenter call with the current type and a dash-separated range.
 */
package com.valnolor.cloudfinance.hostmanager.view.transactions;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CListView;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.model.TransactionRecordsResponse;
import com.valnolor.cloudfinance.hostmanager.model.TransactionTradeTypeResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.DateChooseDialog;
import unnamed.TradeTypeAdapter;
import unnamed.TransactionRecordsAdapter;
import unnamed.TransactionRecordsPresenter;
import unnamed.TransactionRecordsView;

public class TransactionRecordsActivity extends CommonActivity implements TransactionRecordsView, View.OnClickListener {

	private TransactionRecordsPresenter presenter;
	private TransactionRecordsAdapter recordAdapter;
	private CListView recordList;
	private TextView timerLabel;
	private TextView transactionTypeLabel;
	private ListView menuList;
	private TradeTypeAdapter typeAdapter;
	private String flowParam;

	private TextView startTimeView;
	private TextView endTimeView;
	private TextView sureButton;

	private RadioButton weekButton;
	private RadioButton monthButton;
	private RadioButton twoMonthButton;
	private RadioButton customRangeButton;
	/**
	 * This is the current query range. It holds yyyy-MM-dd after setRecentDays and yyyy/MM/dd
	 * after a confirmed custom range, which is why most callers replace slashes with dashes before
	 * passing it on.
	 */
	private String startDate;
	private String endDate;
	private String pickedDate;
	private String pickedMonth;
	private String pickedDay;
	private CTitle titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flowParam = getIntent().getStringExtra("flowParam");
		presenter = new TransactionRecordsPresenter();
		// The presenter is attached before initContent, because initContent reads the presenter's
		// record list for the adapter and starts the trade-type load.
		presenter.attachView(this);
		initContent();
		bindListeners();
	}

	private void initContent() {
		// This must run before setContentView, since the framework rejects window features
		// requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transaction_records_activity);
		recordList = (CListView) findViewById(R.id.listviewid);
		recordAdapter = new TransactionRecordsAdapter(this, presenter.getRecords());
		recordList.setAdapter(recordAdapter);
		recordList.setMoreEnable(true);
		// The empty listener makes the overlay clickable, so taps on its blank area are consumed
		// instead of reaching the views below.
		findViewById(R.id.filterLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// typeAdapter stays null until showTradeTypes runs; until then refresh, load-more and
		// onClick ask for every trade type.
		presenter.loadTradeTypes();

		timerLabel = (TextView) findViewById(R.id.toTimer);
		transactionTypeLabel = (TextView) findViewById(R.id.toTransactionType);

		startTimeView = (TextView) findViewById(R.id.startTime);
		endTimeView = (TextView) findViewById(R.id.endTime);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		sureButton = (TextView) findViewById(R.id.btnSure);

		weekButton = (RadioButton) findViewById(R.id.week);
		monthButton = (RadioButton) findViewById(R.id.month);
		twoMonthButton = (RadioButton) findViewById(R.id.two_month);
		customRangeButton = (RadioButton) findViewById(R.id.bug_timer_chooser);
		// The confirm button stays disabled and gray until a date is picked in showDatePicker.
		sureButton.setEnabled(false);
		sureButton.setTextAppearance(this, R.style.font_gray_3_14);
		sureButton.setOnClickListener(this);
		weekButton.setOnClickListener(this);
		monthButton.setOnClickListener(this);
		twoMonthButton.setOnClickListener(this);

		menuList = (ListView) findViewById(R.id.secondMenu);

		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
		// The custom range views start out showing the last 30 days up to today. The trailing
		// setRecentDays(7) then overwrites startDate and endDate, so the first range actually
		// queried is the last 7 days.
		startTimeView.setText(setRecentDays(30).replace("-", "/"));
		endTimeView.setText(sf.format(new Date()));
		setRecentDays(7);

	}

	private void bindListeners() {
		recordList.setonRefreshListener(new CListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// startDate and endDate may hold either separator, so both are normalized to
				// yyyy-MM-dd here.
				presenter.refreshRecords(selectedTradeType(), startDate.replace("/", "-"), endDate.replace("/", "-"));
			}
		});
		recordList.setMoreListener(new CListView.OnLoadMoreListener() {
			public void onLoadMore() {
				presenter.loadMoreRecords(selectedTradeType(), startDate.replace("/", "-"), endDate.replace("/", "-"));
			}
		});
		initTitleBar();
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// typeAdapter is non-null here because menuList has no items until showTradeTypes
				// sets its adapter. Picking a type closes the panel, resizes the menu and reloads
				// from the first page.
				typeAdapter.setSelectedIndex(position);
				findViewById(R.id.filterLayout).setVisibility(View.GONE);
				setListHeight(typeAdapter.getListHeight());
				transactionTypeLabel.setText(typeAdapter.getSelectedTypeName());
				presenter.refreshRecords(typeAdapter.getSelectedTradeType(), startDate.replace("/", "-"), endDate.replace("/", "-"));
			}
		});
	}

	private void initTitleBar() {
		titleBar = (CTitle) findViewById(R.id.title);
		titleBar.setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TransactionRecordsActivity.this.finish();
			}
		});
	}

	/**
	 * Opens the trade-type panel and closes the date panel, swapping the label styles so the type
	 * tab looks active; onTimer does the reverse.
	 */
	public void onTransactionType(View view) {
		timerLabel.setTextAppearance(TransactionRecordsActivity.this, R.style.font_gray_3_15);
		transactionTypeLabel.setTextAppearance(TransactionRecordsActivity.this, R.style.transaction_category_style);
		findViewById(R.id.filterLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.choose_time_container).setVisibility(View.GONE);
	}

	public void onTimer(View view) {
		findViewById(R.id.choose_time_container).setVisibility(View.VISIBLE);
		findViewById(R.id.filterLayout).setVisibility(View.GONE);
		timerLabel.setTextAppearance(TransactionRecordsActivity.this, R.style.transaction_category_style);
		transactionTypeLabel.setTextAppearance(TransactionRecordsActivity.this, R.style.font_gray_3_15);
	}

	@Override
	public void showTradeTypes(ArrayList<TransactionTradeTypeResponse.TradeType> tradeTypes) {
		typeAdapter = new TradeTypeAdapter(this, tradeTypes);
		menuList.setAdapter(typeAdapter);
		// The first type is preselected, and the reload call below is what starts the first record
		// query once the types have loaded.
		typeAdapter.setSelectedIndex(0);
		transactionTypeLabel.setText(typeAdapter.getSelectedTypeName());
		presenter.reloadRecords(typeAdapter.getSelectedTradeType(), startDate.replace("/", "-"), endDate.replace("/", "-"));
	}

	private String selectedTradeType() {
		return typeAdapter == null ? null : typeAdapter.getSelectedTradeType();
	}

	/**
	 * Gives the menu the explicit pixel height reported by the adapter instead of its layout
	 * height.
	 */
	private void setListHeight(int adapterHeight) {
		ViewGroup.LayoutParams lp = menuList.getLayoutParams();
		lp.height = adapterHeight;
		menuList.setLayoutParams(lp);
	}

	@Override
	public void showRecords(ArrayList<TransactionRecordsResponse.TransactionRecordsItem> records, String refreshFlag, boolean noMore) {
		dismissLoading();
		// A refresh replaces the adapter with one built over the new list. A load-more only
		// notifies the existing adapter, so that adapter must already see the updated data.
		if ("is_refresh".equals(refreshFlag)) {
			recordAdapter = new TransactionRecordsAdapter(getBaseActivity(), records);
			recordList.setAdapter(recordAdapter);
		} else {
			recordAdapter.notifyDataSetChanged();
		}
		// A null or empty result hides the list and shows the empty-state message, whether it came
		// from a refresh or a load-more.
		if (records == null || records.size() == 0) {
			findViewById(R.id.listviewid).setVisibility(View.GONE);
			findViewById(R.id.noRecordLayout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.noRecordText)).setText("暂无交易记录");
		} else {
			findViewById(R.id.listviewid).setVisibility(View.VISIBLE);
			findViewById(R.id.noRecordLayout).setVisibility(View.GONE);
			if (!"is_refresh".equals(refreshFlag)) {
				// The no-more footer is set only after a load-more. A refresh clears it below and
				// scrolls back to the top.
				if (noMore) {
					recordList.setNoMore("没有更多");
				}
			}
		}
		if ("is_refresh".equals(refreshFlag)) {
			recordList.setSelection(0);
			recordList.resetNoMore();
		}
		if (recordList != null) {
			// Both indicators are stopped whatever the flag, because this one callback answers
			// both kinds of request.
			recordList.stopRefresh();
			recordList.stopLoadMore();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSure) {
			// The range is read from the two date views as yyyy/MM/dd. A span below zero or above
			// 90 days is refused with a toast and the panel stays open, so a 91-day gap is refused
			// while exactly 90 is accepted.
			startDate = startTimeView.getText().toString();
			endDate = endTimeView.getText().toString();
			if (daysBetween(startDate, endDate) < 0) {
				Toast.makeText(this, "开始日期必须早于结束日期", Toast.LENGTH_SHORT).show();
			} else if (daysBetween(startDate, endDate) > 90) {
				Toast.makeText(this, "日期跨度不能超过3个月", Toast.LENGTH_SHORT).show();
			} else {
				findViewById(R.id.choose_time_container).setVisibility(View.GONE);
				presenter.refreshRecords(selectedTradeType(), startDate.replace("/", "-"), endDate.replace("/", "-"));
				timerLabel.setText(startDate.replace("/", "") + "-" + endDate.replace("/", ""));
				customRangeButton.setChecked(true);
			}
		} else if (v.getId() == R.id.startTime) {
			showDatePicker(1);
		} else if (v.getId() == R.id.endTime) {
			showDatePicker(2);
		} else if (v.getId() == R.id.week) {
			timerLabel.setText("本周");
			setRecentDays(7);
			// setRecentDays has just stored dash-separated dates, so no conversion is needed here
			// or in the two branches below.
			presenter.refreshRecords(selectedTradeType(), startDate, endDate);
		} else if (v.getId() == R.id.month) {
			timerLabel.setText("本月");
			setRecentDays(30);
			presenter.refreshRecords(selectedTradeType(), startDate, endDate);
		} else if (v.getId() == R.id.two_month) {
			timerLabel.setText("近2个月");
			setRecentDays(60);
			presenter.refreshRecords(selectedTradeType(), startDate, endDate);
		}
	}

	/**
	 * Counts whole days from start to end, with both parsed as yyyy/MM/dd. The millisecond gap is
	 * truncated by integer division, so the same date gives 0 and an earlier end gives a negative
	 * count. If parsing fails, the error is logged and 0 is returned.
	 */
	private int daysBetween(String startDate, String endDate) {
		int days = 0;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
		Calendar startCal = Calendar.getInstance();
		try {
			startCal.setTime(sf.parse(startDate));
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(sf.parse(endDate));
			long betweenDays = (endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (1000 * 60 * 60 * 24);
			days = (int) betweenDays;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	private void showDatePicker(final int pickerType) {
		if (pickerType == 1) {
			pickedDate = startTimeView.getText().toString();
		} else if (pickerType == 2) {
			pickedDate = endTimeView.getText().toString();
		}
		int mYear = 0;
		int mMonth = 0;
		int mDay = 0;
		if (pickedDate != null) {
			// Fixed offsets assume yyyy/MM/dd: characters 0-3 are the year, 5-6 the month and 8-9
			// the day. The month is reduced by one to match Calendar numbering, so "05" becomes 4.
			mYear = Integer.parseInt(pickedDate.substring(0, 4));
			mMonth = Integer.parseInt(pickedDate.substring(5, 7)) - 1;// 0-based numbering
			mDay = Integer.parseInt(pickedDate.substring(8, 10));
		} else {
			mYear = Calendar.getInstance().get(Calendar.YEAR);
			mMonth = Calendar.getInstance().get(Calendar.MONTH);
			mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}
		DateChooseDialog dateDialog = new DateChooseDialog(this, mYear, mMonth, mDay);
		dateDialog.setListener(new DateChooseDialog.OnDateChosenListener() {
			@Override
			public void onDateChosen(int year, int month, int day) {
				// Month and day are zero-padded to two digits, so 3 becomes "03". This keeps the
				// yyyy/MM/dd layout that showDatePicker and daysBetween parse by position.
				if (month < 10) {
					pickedMonth = "0" + month;
				} else {
					pickedMonth = String.valueOf(month);
				}
				if (day < 10) {
					pickedDay = "0" + day;
				} else {
					pickedDay = String.valueOf(day);
				}
				if (pickerType == 1) {
					startTimeView.setText(String.valueOf(year) + "/" + pickedMonth + "/" + pickedDay);
				} else if (pickerType == 2) {
					endTimeView.setText(String.valueOf(year) + "/" + pickedMonth + "/" + pickedDay);
				}
				// Any pick enables the confirm button, but the range is only applied when that
				// button is pressed.
				sureButton.setEnabled(true);
				sureButton.setTextAppearance(TransactionRecordsActivity.this, R.style.transaction_sure_style);
			}
		});
		dateDialog.show();
	}

	/**
	 * Sets endDate to today and startDate to recentDays days earlier, both as yyyy-MM-dd, closes
	 * the date panel and returns the start date. For recentDays 7 the start is the same weekday a
	 * week ago, so the range covers 8 calendar days counting both ends.
	 */
	public String setRecentDays(int recentDays) {
		findViewById(R.id.choose_time_container).setVisibility(View.GONE);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar mycal = Calendar.getInstance();
		mycal.setTime(new Date());
		endDate = dateFormat.format(mycal.getTime());
		mycal.add(Calendar.DAY_OF_MONTH, -recentDays);
		startDate = dateFormat.format(mycal.getTime());
		return dateFormat.format(mycal.getTime());
	}

	@Override
	public CommonActivity getBaseActivity() {
		return this;
	}

}
