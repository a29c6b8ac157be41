/*
 * Binds cursor rows of categories to list rows. newView inflates a row layout, and bindView fills
 * it with the row's name, sets an income or outcome icon from the adapter's single type, and tags
 * the row view with its _id. Column indices are resolved once in the constructor, so any cursor
 * given later must keep the same column layout.
 */
package com.rensaria.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.R;
import com.rensaria.application.Constants;

public class CategoryListAdapter extends CursorAdapter {

    private static final String TAG = CategoryListAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    private int nameIdx;
    private int idIdx;

    private int type;

    public CategoryListAdapter(Context context, Cursor c) {
        super(context, c);
        inflater = LayoutInflater.from(context);
        nameIdx = c.getColumnIndex("NAME");
    }

    /**
     * The type is one fixed value for the whole adapter, so every row gets the same icon.
     * Constants.TYPE_INCOME (1) gives the income drawable and TYPE_OUTCOME (-1) gives the outcome
     * drawable; any other value leaves the icon as inflated.
     */
    public CategoryListAdapter(Context context, Cursor c, int type) {
        super(context, c);
        inflater = LayoutInflater.from(context);
        nameIdx = c.getColumnIndex("NAME");
        idIdx = c.getColumnIndex("_id");
        this.type = type;
    }

    @Override
    public void bindView(View rowView, Context context, Cursor cursor) {
        TextView textView = (TextView) rowView.findViewById(R.id.moneyCategoriesListItemName);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.moneyCategoriesListItemIcon);

        // getCursor() is the same cursor that CursorAdapter has already moved to this row's
        // position before it calls bindView.
        textView.setText(getCursor().getString(nameIdx));

        switch (type){
            case Constants.TYPE_INCOME:
                imageView.setImageResource(R.drawable.income);
                break;

            case Constants.TYPE_OUTCOME:
                imageView.setImageResource(R.drawable.outcome);
                break;
        }

        // The tag is the boxed Integer _id, so a reader must cast getTag() back to Integer to look
        // up the category record.
        rowView.setTag(cursor.getInt(idIdx));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.money_category_row, parent, false);
        return v;
    }
}
