package com.rensaria.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.TabHost;

import com.rensaria.R;
import com.rensaria.application.Constants;

/**
 * TabHost for DetailedReport Activity
 *
 */
public class MoneyDetailReportTab extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.money_tab_reusable);

        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost(); // The activity TabHost
        TabHost.TabSpec spec; // Resusable TabSpec for each tab
        Intent intent; // Resusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, MoneyDetailReport.class);
        // TYPE 1 marks the income tab and the second tab passes -1 for outcome. Each tab gets its
        // own Intent so the two TYPE values stay apart.
        intent.putExtra(Constants.TYPE, Constants.TYPE_INCOME);
        // The from/to range is passed on unchanged from the caller's extras, which MoneyReport
        // fills from the pressed report row.
        intent.putExtra(Constants.FROM, getIntent().getExtras().getSerializable(Constants.FROM));
        intent.putExtra(Constants.TO, getIntent().getExtras().getSerializable(Constants.TO));

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("income").setIndicator(
            getString(R.string.moneyCategoriesTab_incomeText), res.getDrawable(R.drawable.tab_income)).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, MoneyDetailReport.class);
        intent.putExtra(Constants.TYPE, Constants.TYPE_OUTCOME);
        intent.putExtra(Constants.FROM, getIntent().getExtras().getSerializable(Constants.FROM));
        intent.putExtra(Constants.TO, getIntent().getExtras().getSerializable(Constants.TO));
        spec = tabHost.newTabSpec("outcome").setIndicator(
            getString(R.string.moneyCategoriesTab_outcomeText), res.getDrawable(R.drawable.tab_outcome)).setContent(intent);
        tabHost.addTab(spec);

        // Only a caller TYPE of 1 opens the income tab. Any other value, or no TYPE at all, opens
        // outcome; MoneyReport passes no TYPE.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt(Constants.TYPE, 0) == Constants.TYPE_INCOME) {
            tabHost.setCurrentTab(0);
        } else {
            tabHost.setCurrentTab(1);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a 32-bit RGBA surface once the window exists.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
}
