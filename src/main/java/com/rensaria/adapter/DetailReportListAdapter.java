/*
 * Shows DetailReportItem values as rows that hold a category name, an amount followed by the
 * currency preference, and a percentage. getView reuses convertView when the list supplies one and
 * inflates the row layout only when it does not. items is the same list handed to ArrayAdapter, so
 * positions match the adapter's count.
 */
package com.rensaria.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.application.FormatHelper;
import com.rensaria.model.DetailReportItem;

import java.util.List;

public class DetailReportListAdapter extends ArrayAdapter<DetailReportItem> {
	
	private List<DetailReportItem> items;
	
	private Context context;
	
	private SharedPreferences prefs;

	public DetailReportListAdapter(Context context, int textViewResourceId,	List<DetailReportItem> objects) {
		super(context, textViewResourceId, objects);
		this.items = objects;
		this.context = context;
		// Default shared preferences are kept here so that each bind can read the current currency
		// string.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);		
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.money_detail_report_row, null);
            }
            DetailReportItem o = items.get(position);
            // A null item returns the view without writing to any of its fields.
            if (o != null) {
        		TextView category = (TextView) v.findViewById(R.id.moneyDetailReportListItemCategory);
        		TextView amount = (TextView) v.findViewById(R.id.moneyDetailReportListItemAmount);
        		TextView percent = (TextView) v.findViewById(R.id.moneyDetailReportListItemPercent);
        		
        		category.setText(o.getCategory());
                // The currency is read on every bind, so a changed preference shows on the next
                // redraw. For example, amount 1234.5 with currency "EUR" gives "1234.5 EUR", and
                // with no currency saved the text ends in a space.
                amount.setText(FormatHelper.formatAmount(o.getAmount()) + " " + prefs.getString(Constants.KEY_CURRENCY, ""));
                // The percent uses the same two-decimal formatting as amounts, so 33.333 becomes
                // "33.33 %".
                percent.setText(FormatHelper.formatAmount(o.getPercent()) + " %");
            }
            return v;
    }

}
