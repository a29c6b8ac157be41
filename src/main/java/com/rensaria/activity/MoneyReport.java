package com.rensaria.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.adapter.ReportListAdapter;
import com.rensaria.application.FormatHelper;
import com.rensaria.database.ReportBuilder;
import com.rensaria.database.ReportBuilder.ReportType;
import com.rensaria.model.ReportItem;

/**
 * Report activity fill data into list. Uses next components<br>
 * - ReportBuilder class to create data for list<br> - ReportListAdapter to work with composite elements inside the report.
 * 
 */
public class MoneyReport extends ListActivity implements OnItemClickListener {

    private ArrayAdapter<ReportItem> mAdapter; // List for report
    private TextView balanceText; // TextView for balance at this moment
    private SharedPreferences prefs; // Shared preferences

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_report);
        balanceText = (TextView) findViewById(R.id.moneyReportBalance);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        getListView().setOnItemClickListener(this);
    }

    /**
     * Method is called to fill user interface elements with data after settings was changed
     * 
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The list is rebuilt on every resume, so the report picks up changes made in the journal
        // or preferences tabs.
        mAdapter = new ReportListAdapter(this, R.layout.money_report_row, ReportBuilder.getInstance(this).buildReportList());
        setListAdapter(mAdapter);
        // "mode" defaults to "balance". Any other value replaces the balance with a fixed
        // statistics label in white.
        if (!prefs.getString(Constants.KEY_MODE, Constants.MODE_BALANCE).equals(Constants.MODE_BALANCE)) {
            balanceText.setText(getString(R.string.moneyReport_statisticText));
            balanceText.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            ReportItem r = ReportBuilder.getInstance(this).buildReport(ReportType.BALANCE);
            // Zero counts as non-negative and is shown in green.
            if (r.getBalance() >= 0) {
                balanceText.setTextColor(getResources().getColor(R.color.colorGreen));
            } else {
                balanceText.setTextColor(getResources().getColor(R.color.colorRed));
            }
            // Only the absolute amount is printed and the sign is carried by colour: a balance of
            // -250 shows "250" in red. The currency is empty if never set.
            balanceText.setText(r.getName() + ": " + FormatHelper.formatAmount(r.getBalance() >= 0 ? (r.getBalance()) : (-r.getBalance()))
                + " " + prefs.getString(Constants.KEY_CURRENCY, ""));
        }
    }

    /**
     * If report's row is pressed then start MoneyDetailReportTab activity
     * 
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        ReportItem item = (ReportItem) adapter.getItemAtPosition(position);
        Intent i = new Intent(this, MoneyDetailReportTab.class);
        // The row's from/to range is forwarded. No TYPE is sent, so the detail tabs open on
        // outcome.
        i.putExtra(Constants.FROM, item.getFrom());
        i.putExtra(Constants.TO, item.getTo());
        startActivity(i);
    }
}
