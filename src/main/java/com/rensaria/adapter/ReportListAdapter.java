/*
 * Shows ReportItem rows with a name, a delta, and income and outcome totals followed by the
 * currency. The mode preference is read once, in the constructor. In balance mode both totals are
 * shown. In any other mode the income view is removed from the row's info layout and only the
 * outcome is written, so a mode change needs a new adapter before it takes effect.
 */
package com.rensaria.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.application.FormatHelper;
import com.rensaria.model.ReportItem;

import java.util.List;

public class ReportListAdapter extends ArrayAdapter<ReportItem> {
	
	private List<ReportItem> items;
	
	private Context context;
	
	private SharedPreferences prefs;
	
	private boolean modeBalance;

	public ReportListAdapter(Context context, int textViewResourceId,	List<ReportItem> objects) {
		super(context, textViewResourceId, objects);
		this.items = objects;
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing mode key defaults to balance. Any other stored value, such as MODE_OUTCOME,
		// turns modeBalance off.
		modeBalance = prefs.getString(Constants.KEY_MODE, Constants.MODE_BALANCE).equals(Constants.MODE_BALANCE);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.money_report_row, null);
            }
            ReportItem o = items.get(position);
            if (o != null) {
                LinearLayout l = (LinearLayout) v.findViewById(R.id.moneyReportListItemInfoLayout);
        		TextView name = (TextView) v.findViewById(R.id.moneyReportListItemName);
        		TextView delta = (TextView) v.findViewById(R.id.moneyReportListItemDelta);
        		TextView income = (TextView) v.findViewById(R.id.moneyReportListItemIncome);
        		TextView outcome = (TextView) v.findViewById(R.id.moneyReportListItemOutcome);
        		
        		// Income is detached only outside balance mode. Income is also written only in
        		// balance mode, so the detached view is never filled.
        		if (!modeBalance) {
        			l.removeView(income);
        		}

        		name.setText(o.getName());
        		delta.setText(o.getDelta());
        		
        		if (modeBalance) {
        			// Currency is appended after the formatted total. For example, income 250.0
        			// with currency "USD" shows "250 USD".
        			income.setText(FormatHelper.formatAmount(o.getIncome()) + " " + prefs.getString(Constants.KEY_CURRENCY, ""));
        		}
        		// Outcome is written in both modes because it is the one total that every mode
        		// displays.
        		outcome.setText(FormatHelper.formatAmount(o.getOutcome()) + " " + prefs.getString(Constants.KEY_CURRENCY, ""));
            }
            return v;
    }

}
