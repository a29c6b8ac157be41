/*
 * Shows report rows for a date range and type passed in the FROM, TO and TYPE extras, so the
 * launch intent must carry all three. Tapping either date label opens a DefaultDateSlider seeded
 * with that date. Choosing a date stores it and calls onResume directly, which reformats both
 * labels and rebuilds the list through ReportBuilder.
 */
package com.rensaria.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.adapter.DetailReportListAdapter;
import com.rensaria.application.FormatHelper;
import com.rensaria.database.ReportBuilder;
import com.rensaria.model.DetailReportItem;
import com.rensaria.widgets.DateSlider.DateSlider;
import com.rensaria.widgets.DateSlider.DefaultDateSlider;

import java.util.Calendar;
import java.util.Date;

public class MoneyDetailReport extends ListActivity implements View.OnClickListener {

	private TextView from;
	private TextView to;

	private static final int DATE_FROM_DIALOG = 0;
	private static final int DATE_TO_DIALOG = 1;

	private Date fromDate;
	private Date toDate;

	private ArrayAdapter<DetailReportItem> mAdapter;
	/**
	 * Report type forwarded unchanged to ReportBuilder.
	 */
	private int type;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_detail_report);
		from = (TextView) findViewById(R.id.moneyDetailReportFrom);
		to = (TextView) findViewById(R.id.moneyDetailReportTo);
		from.setOnClickListener(this);
		to.setOnClickListener(this);
		fromDate = (Date)getIntent().getExtras().getSerializable(Constants.FROM);
		toDate = (Date)getIntent().getExtras().getSerializable(Constants.TO);
		type = getIntent().getExtras().getInt(Constants.TYPE);
	}
	
	@Override
	public void onAttachedToWindow() {
	super.onAttachedToWindow();
	// Requests a 32-bit RGBA_8888 window format in place of the default.
	this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		from.setText(FormatHelper.formatReportDate(fromDate));
		to.setText(FormatHelper.formatReportDate(toDate));
		// The report is rebuilt on every resume, whether it comes from the lifecycle or from a
		// date change.
		mAdapter = new DetailReportListAdapter(this, R.layout.money_report_row, ReportBuilder.getInstance(this).buildReport(fromDate, toDate, type));
		setListAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.moneyDetailReportFrom:
				showDialog(DATE_FROM_DIALOG);
				break;
			case R.id.moneyDetailReportTo:
				showDialog(DATE_TO_DIALOG);
				break;
			default:
				break;
		}
	}

	/**
	 * Reuses onResume to redraw the labels and list with the new start date.
	 */
	private DateSlider.OnDateSetListener fromDateSetListener = new DateSlider.OnDateSetListener() {

		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			fromDate = selectedDate.getTime();
			onResume();
		}
	};

	 private DateSlider.OnDateSetListener toDateSetListener = new DateSlider.OnDateSetListener() {

	 @Override
	 public void onDateSet(DateSlider view, Calendar selectedDate) {
		 toDate = selectedDate.getTime();
		 onResume();
	 }
	 };

	/**
	 * Activity creates each managed dialog once per id, so a slider is seeded with the date that
	 * was current when it was first opened; later shows reuse that dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int iDialog) {
		Dialog dialog = null;
		Calendar c = Calendar.getInstance();
		switch (iDialog) {
			case DATE_FROM_DIALOG:
				c.setTime(fromDate);
				dialog = new DefaultDateSlider(this, fromDateSetListener, c);
				break;
			case DATE_TO_DIALOG:
				c.setTime(toDate);
				dialog = new DefaultDateSlider(this, toDateSetListener, c);
				break;
			default:
				dialog = super.onCreateDialog(iDialog);
		}
		return dialog;
	}
	
}
