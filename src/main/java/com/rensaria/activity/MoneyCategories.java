/*
 * Shows the categories of one type from a cursor kept open for the activity's life: the readable
 * database and the query are set up in onCreate and closed in onDestroy. Adding, editing by tap or
 * context menu, single deletion and a confirmed delete of the whole type change data through
 * CategoryDao and then call refreshList, so the cursor is requeried and a new adapter is set. Each
 * return from MoneyCategoriesDialog refreshes the list, whatever its result code.
 */
package com.rensaria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.adapter.CategoryListAdapter;
import com.rensaria.database.CategoryDao;
import com.rensaria.database.DBHelper;

/**
 * Lists the categories of one type, taken from the TYPE extra. A missing TYPE (0) shows an error
 * dialog and queries nothing, so the list stays empty.
 */
public class MoneyCategories extends ListActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    
	private static final String TAG = MoneyCategories.class.getSimpleName();
	
	private CursorAdapter mAdapter;
	/**
	 * Stays null when TYPE is missing, so refreshList returns early.
	 */
	private Cursor c;
	private Button addCategoryButton;
	private Button deleteCategoriesButton;
	private ImageView backButton;

	/**
	 * One request code serves both adding and editing; onActivityResult refreshes on it without
	 * checking the result code, so a cancelled dialog still requeries.
	 */
	private static final int ADD_CATEGORY_ACTIVITY = 1;
	
	/**
	 * Ids passed to showDialog; the activity builds each dialog once in onCreateDialog and reuses
	 * it after that.
	 */
	private static final int ERROR_DIALOG = 1;
	private static final int ALERT_DIALOG = 2;
	
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private int intentType;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_categories);
        
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		getListView().setVerticalScrollBarEnabled(true);
		
		// A long press on a row opens the menu built in onCreateContextMenu, while a plain tap
		// goes to onItemClick.
		registerForContextMenu(getListView());
		getListView().setOnCreateContextMenuListener(this);
		getListView().setOnItemClickListener(this);

		addCategoryButton = (Button) findViewById(R.id.moneyCategoriesAddButton);
		addCategoryButton.setOnClickListener(this);
		
		deleteCategoriesButton = (Button) findViewById(R.id.moneyCategoriesDeleteButton);
		deleteCategoriesButton.setOnClickListener(this);
		
		backButton = (ImageView) findViewById(R.id.moneyCategoriesBackButton);
		backButton.setOnClickListener(this);

		intentType = getIntent().getIntExtra(Constants.TYPE, 0);

		dbHelper = new DBHelper(this);
		// In this class the handle is used for reading and closing; deletions and edits go through
		// CategoryDao.
		db = dbHelper.getReadableDatabase();

		switch (intentType) {
			case 0:
				showDialog(ERROR_DIALOG);
				break;
			default:
				// Filters on the type passed as a string argument (type 2 becomes "2") and sorts
				// the rows by name.
				c = db.query(CategoryDao.CATEGORY_TABLE, CategoryDao.COLUMNS, CategoryDao.TYPE_COLUMN + "=?",
						new String[] { intentType + "" }, null, null, CategoryDao.NAME_COLUMN);
				break;
		}

		// A managed cursor follows the activity lifecycle: it is deactivated on stop and requeried
		// on restart.
		if (c != null)
			startManagingCursor(c);
		// Passes false because the cursor was just queried.
		refreshList(false);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The requery picks up changes made while this activity was paused, such as by another
		// screen.
		refreshList(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is released from management before the database is closed.
		stopManagingCursor(c);
		if (db != null) {
			db.close();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		Intent i = new Intent(this, MoneyCategoriesDialog.class);
		i.putExtra(Constants.TYPE, intentType);
		// The row view's tag is taken as the category id and must be a decimal number string, or
		// parseInt throws.
		i.putExtra(Constants.EDIT_CATEGORY_ID, Integer.parseInt(v.getTag().toString()));
		startActivityForResult(i, ADD_CATEGORY_ACTIVITY);
	}

	/**
	 * Builds a fresh adapter over the same cursor each time. requery is skipped only on the first
	 * call from onCreate. Without a cursor there is nothing to list.
	 */
	private void refreshList(boolean requery) {
		if (c == null)
			return;
    	if(requery)
    		c.requery();
		mAdapter = new CategoryListAdapter(this, c, intentType);
		setListAdapter(mAdapter);
	}

	@Override
	protected Dialog onCreateDialog(int iDialog) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (iDialog) {
			case ERROR_DIALOG:
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_small).setTitle(getString(R.string.money_dialog_error_title))
						.setMessage(getString(R.string.moneyCategories_errorText))
						.setPositiveButton(getString(R.string.money_dialog_ok_button),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				dialog = builder.create();
				break;
			case ALERT_DIALOG:
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_small).setTitle(getString(R.string.moneyCategories_acceptDeleteTitle))
						.setMessage(getString(R.string.moneyCategories_acceptDeleteText))
						.setPositiveButton(getString(R.string.money_dialog_yes_button),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Removes every category of this activity's type, then
										// requeries so the list shows the result.
										CategoryDao.getInstance(getBaseContext()).clearByType(intentType);
										refreshList(true);
										dialog.cancel();
									}
								})
						.setNegativeButton(getString(R.string.money_dialog_cancel_button),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				dialog = builder.create();
				break;
			default:
				dialog = super.onCreateDialog(iDialog);
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.moneyCategoriesBackButton:
				// Behaves like the system back key.
				super.onBackPressed();
				break;
			case R.id.moneyCategoriesAddButton:
				Intent i = new Intent(this, MoneyCategoriesDialog.class);
				i.putExtra(Constants.TYPE, intentType);
				startActivityForResult(i, ADD_CATEGORY_ACTIVITY);
				break;
			case R.id.moneyCategoriesDeleteButton:
				showDialog(ALERT_DIALOG);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case ADD_CATEGORY_ACTIVITY:
				refreshList(true);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	getMenuInflater().inflate(R.menu.money_context_menu, menu);
    	menu.setHeaderIcon(R.drawable.icon_small);
		menu.setHeaderTitle(getString(R.string.money_context_menu));
    	super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	boolean result = true;
        switch (item.getItemId()) {
            case R.id.money_options_edit:
        		Intent i = new Intent(this, MoneyCategoriesDialog.class);
        		i.putExtra(Constants.TYPE, intentType);
        		// info.id is the adapter's row id for the pressed item, narrowed to int for the
        		// dialog's extra.
        		i.putExtra(Constants.EDIT_CATEGORY_ID, (int)info.id );
        		startActivityForResult(i, ADD_CATEGORY_ACTIVITY);
        		break;
	        case R.id.money_options_delete:
	    		// Deletes at once, without the confirmation that the delete-all button asks for.
	    		CategoryDao.getInstance(this).delete((int)info.id);
	    		refreshList(true);
	            break;
	        default:
	        	result = super.onContextItemSelected(item);
        }
        return result;
    }
}
