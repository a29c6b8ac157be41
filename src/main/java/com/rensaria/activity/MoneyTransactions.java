package com.rensaria.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.Toast;

import com.rensaria.R;
import com.rensaria.adapter.TransactionListAdapter;
import com.rensaria.application.Constants;
import com.rensaria.application.FormatHelper;
import com.rensaria.application.MoneyApplication;
import com.rensaria.database.CategoryDao;
import com.rensaria.database.DBHelper;
import com.rensaria.database.TransactionDao;
import com.rensaria.model.Category;

/**
 * List of transactions, allows to add, edit, delete records and also export them.
 * 
 */
public class MoneyTransactions extends ListActivity implements OnClickListener, OnItemClickListener {

    private static final String TAG = MoneyTransactions.class.getSimpleName();

    private DBHelper dbHelper; // DBHelper object
    private SQLiteDatabase db; // Database object
    private Button addButton; // "Add" button
    private Button exportButton; // "Export" button
    private CursorAdapter mAdapter; // List for transactions list
    private Cursor c; // Cursor for data reading
    private SharedPreferences prefs; // Shared preferences
    /**
     * Request code for MoneyTransactionsTab; onActivityResult refreshes the list for it whatever
     * the result code.
     */
    private static final int ADD_EXPENSE_ACTIVITY = 1; // Flag to return from other Activities

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transactions);
        getListView().setVerticalScrollBarEnabled(true);
        registerForContextMenu(getListView());
        getListView().setOnCreateContextMenuListener(this);
        getListView().setOnItemClickListener(this);
        dbHelper = new DBHelper(this);
        // This connection stays open for the activity's lifetime and is closed in onDestroy.
        db = dbHelper.getReadableDatabase();

        // T.ID is aliased to _id because CursorAdapter needs that column. The LEFT JOIN keeps
        // transactions with no matching category, leaving NAME and CATEGORY_TYPE null. Newest
        // dates come first.
        String sql = "SELECT T.ID AS _id, C.NAME, C.CATEGORY_TYPE, T.AMOUNT, T.DESCRIPTION, T.TRANSACTION_DATE FROM TRANSACTIONS AS T LEFT JOIN CATEGORY AS C ON T.CATEGORY_ID=C.ID ORDER BY T.TRANSACTION_DATE DESC";
        c = db.rawQuery(sql, null);
        // The activity deactivates and requeries this cursor along its own lifecycle.
        startManagingCursor(c);

        addButton = (Button) findViewById(R.id.moneyTransactionsAddButton);
        addButton.setOnClickListener(this);

        exportButton = (Button) findViewById(R.id.moneyTransactionsExportButton);
        exportButton.setOnClickListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The cursor was just queried, so no requery is needed here; onResume then requeries
        // anyway.
        refreshList(false);
    }

    /**
     * Method is called to update transactions list if was changes in other Activity
     * 
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Picks up transactions added through MoneyCalculatorDialog, which is started without
        // waiting for a result.
        refreshList(true);
    }

    /**
     * Method is called to close cursor and database connection
     * 
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops managing the cursor before the database it reads from is closed.
        stopManagingCursor(c);
        if (db != null) {
            db.close();
        }
    }

    /**
     * Method is called to refresh list of transactions
     * 
     */
    private void refreshList(boolean requery) {
        if (requery) {
            // Reloads the same cursor in place; a new adapter is then set over it.
            c.requery();
        }

        mAdapter = new TransactionListAdapter(this, c);
        setListAdapter(mAdapter);
    }

    /**
     * Method is called after click on "Add" and "Export" buttons
     * 
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.moneyTransactionsAddButton:
            Intent i = new Intent(this, MoneyCalculatorDialog.class);
            i.putExtra(Constants.START_FROM_CALC, true);
            this.startActivity(i);
            break;
        case R.id.moneyTransactionsExportButton:
            // Export runs on its own thread while the progress dialog shows. The dialog is dismissed
            // and the toast shown back on this thread; a destroyed screen has lost its dialog.
            final ProgressDialog expDialog = ProgressDialog.show(this, getString(R.string.moneyTransactions_exportDProgress),
                getString(R.string.moneyTransactions_exportDwait));
            new Thread(new Runnable() {
                public void run() {
                    TransactionDao.getInstance(MoneyTransactions.this).export(FormatHelper.getExportName());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!isDestroyed())
                                expDialog.dismiss();
                            Toast
                                .makeText(
                                    MoneyTransactions.this,
                                    getString(R.string.moneyTransactions_exportDFinish) + Constants.PATH + FormatHelper.getExportName(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
            break;
        default:
            break;
        }
    }

    /**
     * Method is called to start MoneyTransactionsTab Activity if transaction is clicked
     * 
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

        // The row view's tag must hold the numeric transaction id, or parseInt throws.
        editTransaction(Integer.parseInt(v.getTag().toString()));
    }

    /**
     * Opens MoneyTransactionsTab on this transaction, on the tab of its category's type.
     */
    private void editTransaction(int transactionId) {
        Category c = CategoryDao.getInstance(this).getByTransaction(transactionId);
        // A transaction without a category is sent with TYPE 0.
        int type = (c == null) ? 0 : c.getTypeInt();
        Intent i = new Intent(this, MoneyTransactionsTab.class);
        i.putExtra(Constants.TRANSACTION_ID, transactionId);
        i.putExtra(Constants.TYPE, type);
        startActivityForResult(i, ADD_EXPENSE_ACTIVITY);
    }

    /**
     * Method is called if changes in the transaction was made. Refresh list
     * 
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case ADD_EXPENSE_ACTIVITY:
            // Refreshes on any result, including cancel.
            refreshList(true);
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    /**
     * Method is called to show context menu
     * 
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.money_context_menu, menu);
        menu.setHeaderIcon(R.drawable.icon_small);
        menu.setHeaderTitle(getString(R.string.money_context_menu));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {

        case R.id.money_options_edit:
            editTransaction((int) info.id); // id from cursor 'table row _id' column
            break;

        case R.id.money_options_delete:
            TransactionDao.getInstance(this).delete((int) info.id);
            // Deleting changes the totals, so the widget is refreshed as well as the list.
            MoneyApplication.updateWidget(this);
            refreshList(true); // Delete and refresh list
            break;

        default:
            result = super.onContextItemSelected(item);
            break;
        }

        return result;
    }
}
