/*
 * Hosts transaction editing as tabs: an outcome tab and, when MoneyApplication.isShowBalance
 * allows, an income tab. Each tab is its own MoneyTransactionsDialog, started with a fixed type
 * plus the transaction id and amount from the launching intent. The incoming type only picks which
 * tab opens first. The window has no title bar, spans the screen width and wraps its height.
 */
package com.rensaria.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.application.MoneyApplication;

public class MoneyTransactionsTab extends TabActivity {

	private static final String TAG = MoneyTransactionsTab.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.money_tab_reusable);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TabHost tabHost = getTabHost();
		Resources res = getResources();
		// Missing extras give an outcome, a new transaction (id 0) and a zero amount, the same
		// defaults MoneyTransactionsDialog uses.
		int transactionType = getIntent().getExtras() == null ? Constants.TYPE_OUTCOME : getIntent().getExtras().getInt(Constants.TYPE, Constants.TYPE_OUTCOME);
		int transactionId = getIntent().getExtras() == null ? 0 : getIntent().getExtras().getInt(Constants.TRANSACTION_ID, 0);
		double amount = getIntent().getExtras() == null ? 0 : getIntent().getExtras().getDouble(Constants.RESULT, 0);
		TabSpec spec;
		// A separate intent per tab, so each tab is a separate activity instance opening the same
		// transaction.
		Intent intent = new Intent().setClass(this, MoneyTransactionsDialog.class);
		intent.putExtra(Constants.TYPE, Constants.TYPE_OUTCOME);
		intent.putExtra(Constants.TRANSACTION_ID, transactionId);
		intent.putExtra(Constants.RESULT, amount);
		spec = tabHost.newTabSpec("outcome").setIndicator(getString(R.string.moneyCategoriesTab_outcomeText), res.getDrawable(R.drawable.tab_outcome)).setContent(intent);
		tabHost.addTab(spec);	
		intent = new Intent().setClass(this, MoneyTransactionsDialog.class);
		intent.putExtra(Constants.TYPE, Constants.TYPE_INCOME);
		intent.putExtra(Constants.TRANSACTION_ID, transactionId);
		intent.putExtra(Constants.RESULT, amount);
		spec = tabHost.newTabSpec("income").setIndicator(getString(R.string.moneyCategoriesTab_incomeText), res.getDrawable(R.drawable.tab_income)).setContent(intent);
		// The income tab is built in every case but added only when the balance setting is on.
		if(MoneyApplication.isShowBalance(this)){
		    tabHost.addTab(spec);
		}
		// Index 1 is the income tab when it was added.
		if(transactionType == Constants.TYPE_INCOME)
			tabHost.setCurrentTab(1);
		else
			tabHost.setCurrentTab(0);
	}	
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Asks for a 32-bit RGBA window surface once the window is attached.
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}
	
}
