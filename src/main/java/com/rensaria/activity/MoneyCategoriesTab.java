/*
 * Hosts two tabs, each running MoneyCategories with its own TYPE extra, income first and outcome
 * second. The income tab opens only when the TYPE extra equals TYPE_INCOME; a missing extra or any
 * other type opens the outcome tab.
 */
package com.rensaria.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.TabHost;

import com.rensaria.R;
import com.rensaria.application.Constants;

public class MoneyCategoriesTab extends TabActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_tab_reusable);
		Resources res = getResources();
		TabHost tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
		intent = new Intent().setClass(this, MoneyCategories.class);
		intent.putExtra(Constants.TYPE, Constants.TYPE_INCOME);
		spec = tabHost.newTabSpec("income").setIndicator(getString(R.string.moneyCategoriesTab_incomeText), res.getDrawable(R.drawable.tab_income)).setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, MoneyCategories.class);
		intent.putExtra(Constants.TYPE, Constants.TYPE_OUTCOME);
		spec = tabHost.newTabSpec("outcome").setIndicator(getString(R.string.moneyCategoriesTab_outcomeText), res.getDrawable(R.drawable.tab_outcome)).setContent(intent);
		tabHost.addTab(spec);
		if(getIntent().getExtras() != null && getIntent().getExtras().getInt(Constants.TYPE, 0) == Constants.TYPE_INCOME) {
			tabHost.setCurrentTab(0);
		}
		else
			tabHost.setCurrentTab(1);
	}
	
	@Override
	public void onAttachedToWindow() {
	super.onAttachedToWindow();
	// Requests a 32-bit RGBA_8888 window format once the window is attached, in place of the
	// device's default pixel format.
	this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}
	
}
