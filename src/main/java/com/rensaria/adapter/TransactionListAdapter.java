/*
 * Binds transaction rows from a cursor that carries both category and transaction columns. Each
 * row shows the category name, the description, the amount with the currency, a bracketed short
 * date, and an icon picked by that row's category type. The constructor resolves column indices
 * once. newView inflates the transaction row, and bindView fills it and tags it with the
 * transaction _id so the record can be found again.
 */
package com.rensaria.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.application.FormatHelper;

public class TransactionListAdapter extends CursorAdapter {

    private static final String TAG = TransactionListAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    private int categoryNameIdx;
    private int amountIdx;
    private int descriptionIdx;
    private int typeIdx;
    private int dateIdx;
    private int idIdx;

    /**
     * Preferences are kept so that each bind reads the current currency suffix.
     */
    private SharedPreferences prefs;

    /**
     * Column indices are looked up once. The cursor must carry NAME, AMOUNT, DESCRIPTION,
     * CATEGORY_TYPE, TRANSACTION_DATE and _id, because getColumnIndex gives -1 for a missing column.
     */
    public TransactionListAdapter(Context context, Cursor c) {
        super(context, c);
        inflater = LayoutInflater.from(context);
        categoryNameIdx = c.getColumnIndex("NAME");
        amountIdx = c.getColumnIndex("AMOUNT");
        descriptionIdx = c.getColumnIndex("DESCRIPTION");
        typeIdx = c.getColumnIndex("CATEGORY_TYPE");
        dateIdx = c.getColumnIndex("TRANSACTION_DATE");
        idIdx = c.getColumnIndex("_id");
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void bindView(View rowView, Context context, Cursor cursor) {
        TextView category = (TextView) rowView.findViewById(R.id.moneyTransactionsListItemCategory);
        TextView description = (TextView) rowView.findViewById(R.id.moneyTransactionsListItemDescription);
        TextView amount = (TextView) rowView.findViewById(R.id.moneyTransactionsListItemAmount);
        TextView date = (TextView) rowView.findViewById(R.id.moneyTransactionsListItemDate);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.moneyTransactionsListItemIcon);

        // getCursor() is the cursor CursorAdapter has positioned on this row, the same object
        // passed in as cursor.
        category.setText(getCursor().getString(categoryNameIdx));
        description.setText(getCursor().getString(descriptionIdx));
        // The amount is read as a double and formatted with at most two decimals. For example,
        // 15.0 with currency "EUR" shows "15 EUR".
        amount.setText(FormatHelper.formatAmount(getCursor().getDouble(amountIdx)) + " " + prefs.getString(Constants.KEY_CURRENCY, ""));

        // The stored date must match "yyyy-MM-dd HH:mm:ss". If it does not parse, formatDate
        // returns null and the TextView shows nothing.
        date.setText(FormatHelper.formatDate(getCursor().getString(dateIdx)));

        // Unlike the category adapter, the icon type comes from each row's CATEGORY_TYPE column:
        // -1 gives the outcome drawable and 1 gives the income drawable.
        int type = getCursor().getInt(typeIdx);
        
        switch (type){
            case Constants.TYPE_INCOME:
                imageView.setImageResource(R.drawable.income);
                break;

            case Constants.TYPE_OUTCOME:
                imageView.setImageResource(R.drawable.outcome);
                break;
        }

        // The tag is the boxed Integer _id of the transaction, which click handlers can cast back.
        rowView.setTag(cursor.getInt(idIdx));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.money_transactions_row, parent, false);
        return v;
    }
}
