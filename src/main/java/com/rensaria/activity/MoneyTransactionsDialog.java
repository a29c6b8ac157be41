/*
 * Edits one money transaction: a new one when the launching intent carries no transaction id, or
 * the stored one whose id it carries. init reads the intent and fills the fields and category
 * spinner. Each onResume then shows a pending amount and rebuilds the spinner from CategoryDao,
 * reselecting selectedPosition. The calculator and the category editor are started for a result,
 * and onActivityResult passes their answers back through amount, amountPending and
 * selectedPosition before the next onResume. The date is kept only as the date button's text,
 * which the date slider writes and which saving and onCreateDialog parse back.
 */
package com.rensaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.application.FormatHelper;
import com.rensaria.application.MoneyApplication;
import com.rensaria.database.CategoryDao;
import com.rensaria.database.TransactionDao;
import com.rensaria.model.Category;
import com.rensaria.model.Transaction;
import com.rensaria.widgets.DateSlider.DateSlider;
import com.rensaria.widgets.DateSlider.DefaultDateSlider;

import java.util.Calendar;
import java.util.Date;

/**
 * Listens for clicks on the four buttons and for category spinner selections; the spinner listener
 * is attached only once the adapter holds more than one item.
 */
public class MoneyTransactionsDialog extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	
	private static final String TAG = MoneyTransactionsDialog.class.getSimpleName();
	/**
	 * Dialog ids for showDialog, then request codes that onActivityResult switches on.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int EMPTY_AMOUNT_DIALOG = 1;
	private static final int NO_CATEGORIES_DIALOG = 2;
	private static final int CALC_ACTIVITY_REQUEST = 0;
	protected static final int CATEGORIES_ACTIVITY_REQUEST = 1;
	private Transaction transaction;
	private int transactionType;
	/**
	 * Zero means a new transaction; any other value is the id of a stored one, loaded in init, and
	 * makes saving update it rather than add.
	 */
	private int transactionId;
	private EditText descriptionEdit;
	private EditText amountEdit;
	private Spinner categorySpinner;
	private Button dateButton;
	private Button saveButton;
	private ImageView calcButton;
	private Button backButton;
	/**
	 * Replaced, not refilled, on every resume and after the category editor returns; positions in
	 * selectedPosition are indices into it.
	 */
	private ArrayAdapter<Category> mAdapter;
	/**
	 * Each instance, and so each tab, holds its own amount. onResume copies it into the amount
	 * field while amountPending is set: on the first resume and after the calculator returns one.
	 */
	private double amount = 0;
	private boolean amountPending = true;
	/**
	 * Spinner index restored on every resume, taken from the edited transaction's category, a user
	 * choice, or a category just added.
	 */
	private int selectedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.money_transactions_dialog);

		saveButton = (Button) findViewById(R.id.moneyTransactionsDialogSaveButton);
		dateButton = (Button) findViewById(R.id.moneyTransactionsDialogDateButton);
		backButton = (Button) findViewById(R.id.moneyTransactionsDialogBackButton);
		descriptionEdit = (EditText) findViewById(R.id.moneyTransactionsDialogDescriptionEdit);
		amountEdit = (EditText) findViewById(R.id.moneyTransactionsDialogAmountEdit);
		categorySpinner = (Spinner) findViewById(R.id.moneyTransactionsDialogCategorySpinner);
		calcButton = (ImageView) findViewById(R.id.moneyTransactionsDialogCalcButton);
		

		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		calcButton.setOnClickListener(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so an amount returned by the calculator is shown
		// here. A zero or negative amount leaves the field empty. Other resumes keep what was typed.
		if(amountPending) {
			if(amount > 0)
				amountEdit.setText(FormatHelper.formatAmount(amount));
			else
				amountEdit.setText("");
			amountPending = false;
		}
		Log.i(TAG,"onResume of MoneyTransactionsDialog");
		// Rebuilt on each resume so categories changed in the category editor appear, then the
		// last recorded index is selected again.
		mAdapter = CategoryDao.getInstance(this).getCategoriesAdapter(true , transactionType);
		categorySpinner.setAdapter(mAdapter);
		categorySpinner.setSelection(selectedPosition);
		mAdapter.notifyDataSetChanged();
	}

	private void init() {
		Log.i(TAG, "onResume of MoneyTransactionDialog " + this);
		// Missing extras give an outcome, a new transaction and a zero amount.
		transactionType = getIntent().getExtras() != null ? getIntent().getExtras().getInt(Constants.TYPE , Constants.TYPE_OUTCOME) :Constants.TYPE_OUTCOME ;
		transactionId = getIntent().getExtras() == null ? 0 : getIntent().getExtras().getInt(Constants.TRANSACTION_ID, 0);
		amount = getIntent().getExtras() == null ? 0 : getIntent().getExtras().getDouble(Constants.RESULT, 0);
		mAdapter = CategoryDao.getInstance(this).getCategoriesAdapter(true , transactionType);
		categorySpinner.setAdapter(mAdapter);
		if (transactionId != 0) {
			// When editing, the stored amount replaces the one from the intent; the amount field
			// itself is filled by the first onResume, because amountPending starts true.
			transaction = TransactionDao.getInstance(this).get(transactionId);
			amount = transaction.getAmount();
			descriptionEdit.setText(transaction.getDescription());
			// Linear search for the transaction's category id; if nothing matches,
			// selectedPosition stays 0.
			for(int i = 0 ; i < mAdapter.getCount(); i++){
			    Category c = mAdapter.getItem(i);
			    if(c.getId() == transaction.getCategoryId()){
			    	selectedPosition = i;
			    	break;
			    }
			}
			// The button holds either the today label or a formatted date, the two forms that
			// saving and onCreateDialog read back.
			if(FormatHelper.isToday(transaction.getTransactionDate())){
				dateButton.setText(getString(R.string.moneyTransactionsDialog_dateToday));
			}else{
				dateButton.setText(FormatHelper.formatTransactionDate(transaction.getTransactionDate()));
			}
		}	
		else{
			dateButton.setText(getString(R.string.moneyTransactionsDialog_dateToday));
			if(amount > 0)
				amountEdit.setText(FormatHelper.formatAmount(amount));
			else
				amountEdit.setText("");
		}
		// A single entry leaves nothing to choose, so the user is asked to add a category; until
		// the listener is set, spinner choices do not reach onItemSelected.
		if(mAdapter.getCount() == 1){
			showDialog(NO_CATEGORIES_DIALOG);
		}else{	
			categorySpinner.setOnItemSelectedListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CALC_ACTIVITY_REQUEST:
			Log.i(TAG, "onActivityResult of TransactionDialog ");
			if (data != null && data.getExtras() != null) {
				// Only a result with extras replaces amount; amountPending makes the onResume that
				// follows write it into the field.
				amount = data.getExtras().getDouble(Constants.RESULT ,0);
				amountPending = true;
			}
			break;
		case CATEGORIES_ACTIVITY_REQUEST:
			Log.i(TAG, "onActivityResult: return categories");
			// The category editor may have added or removed categories, so positions are looked up
			// in a fresh adapter.
			mAdapter = CategoryDao.getInstance(this).getCategoriesAdapter(true , transactionType);
			categorySpinner.setAdapter(mAdapter);
			if(data != null && data.getExtras() != null){
			    Log.i(TAG, "onActivityResult: added category is " + data.getExtras().getString(Constants.CATEGORY));
			    String name = data.getExtras().getString(Constants.CATEGORY);
			    // Matches the returned category by name; if none matches, the earlier
			    // selectedPosition is kept.
			    for(int i = 0 ; i < mAdapter.getCount(); i++){
				if(mAdapter.getItem(i).getName().equals(name)){
				    selectedPosition = i;
				    break;
				}
			    }
			    categorySpinner.setOnItemSelectedListener(this);
			}else if(mAdapter.getCount() == 1){
				finish();
			}else{
				// No category reported back, so onResume will select the first item.
				selectedPosition = 0;
			}
			
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moneyTransactionsDialogDateButton:
			showDialog(DATE_DIALOG);
			break;
		case R.id.moneyTransactionsDialogCalcButton:
			Intent i =  new Intent(this, MoneyCalculatorDialog.class);
			// Seeds the calculator with the typed amount, reading a comma as a decimal point, e.g.
			// "12,5" is sent as 12.5; an empty field sends no RESULT.
			if(amountEdit.getText().length() > 0){
				try {
					i.putExtra(Constants.RESULT, Double.parseDouble(amountEdit.getText().toString().replaceAll(",", ".")));
				} catch (NumberFormatException e) {
					// Text that is no number, such as ".", starts the calculator empty.
				}
			}
			i.putExtra(Constants.START_FROM_CALC, false);
			startActivityForResult(i, CALC_ACTIVITY_REQUEST);
			break;
		case R.id.moneyTransactionsDialogBackButton:
			finish();
			break;
		case R.id.moneyTransactionsDialogSaveButton:
			// Empty text and the exact text "0" are refused before any transaction is built.
			if (amountEdit.getText().length() == 0 ||amountEdit.getText().toString().equals("0"))
				showDialog(EMPTY_AMOUNT_DIALOG);
			else {
				// Resolves the category through getByName using the selected item's toString, not
				// its adapter position.
				Category c = CategoryDao.getInstance(this).getByName(categorySpinner.getSelectedItem().toString());
				Transaction t = new Transaction();
				t.setCategoryId(c.getId());
				try {
					t.setAmount(Double.parseDouble(amountEdit.getText().toString().replaceAll(",", ".")));
				} catch (NumberFormatException e) {
					// Text that is no number, such as ".", is refused like an empty amount.
					showDialog(EMPTY_AMOUNT_DIALOG);
					break;
				}
				t.setDescription(descriptionEdit.getText().toString());
				// The today label maps to the current moment; any other text is parsed as a
				// formatted transaction date.
				if (dateButton.getText().toString().equals(getString(R.string.moneyTransactionsDialog_dateToday))) {
					t.setTransactionDate(new Date(System.currentTimeMillis()));
				} else {
					t.setTransactionDate(FormatHelper.parseTransactionDate(dateButton.getText().toString()));
				}
				// Non-zero id overwrites the stored transaction; zero inserts a new one.
				if (transactionId != 0) {
					TransactionDao.getInstance(this).update(transactionId, t);
				} else {
					TransactionDao.getInstance(this).add(t);
				}
				// Refreshes the app widget, then reports RESULT_OK to the caller and closes.
				MoneyApplication.updateWidget(this);
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the picked date into the date button; a date whose day, month and year equal today's
	 * shows the today label instead, so saving then stamps the current time.
	 */
	private DateSlider.OnDateSetListener mDateSetListener = new DateSlider.OnDateSetListener() {
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			Calendar c = Calendar.getInstance();
			if (c.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH)
					&& c.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
					&& c.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
				dateButton.setText(getString(R.string.moneyTransactionsDialog_dateToday));
			} else {
				dateButton.setText(FormatHelper.formatTransactionDate(selectedDate.getTime()));
			}

		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// The date slider starts at the current time, or when editing at the date the button
		// shows; showDialog reuses a dialog once created, so this start date is read only the
		// first time each id is shown.
		Calendar c = Calendar.getInstance();
		if(transactionId != 0){
		    Date date;	
		    if(getString(R.string.moneyTransactionsDialog_dateToday).equals(dateButton.getText().toString())){
			  date = new Date(System.currentTimeMillis());	
		    }else{
			  date = FormatHelper.parseTransactionDate(dateButton.getText().toString());    
		    }
		    c.setTime(date);
		}
		switch (id) {
		case EMPTY_AMOUNT_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
			.setIcon(R.drawable.icon_small)
			.setTitle(getString(R.string.money_dialog_error_title))
			.setMessage(getString(R.string.moneyTransactionsDialog_erorr1Text))
			.setPositiveButton(getString(R.string.money_dialog_ok_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
			}
			});
			dialog = builder.create();
			break;
		// The positive button opens the category editor for this transaction type; the negative
		// one leaves without saving.
		case NO_CATEGORIES_DIALOG:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2
			.setIcon(R.drawable.icon_small)
			.setTitle(getString(R.string.money_dialog_error_title))
			.setMessage(getString(R.string.moneyTransactionsDialog_erorr2Text))
			.setPositiveButton(getString(R.string.money_dialog_add_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				    Intent i = new Intent(getBaseContext(), MoneyCategoriesDialog.class);
				    i.putExtra(Constants.TYPE, transactionType);
				    startActivityForResult(i,CATEGORIES_ACTIVITY_REQUEST);
				    dialog.cancel();
				}
			}).setNegativeButton(getString(R.string.money_dialog_cancel_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});
			dialog = builder2.create();
			break;
		case DATE_DIALOG:
			dialog = new DefaultDateSlider(this, mDateSetListener, c);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * An item whose getTypeInt is 0 opens the category editor instead of being recorded; its
	 * result comes back through onActivityResult, which sets selectedPosition. Any other item
	 * records its position for onResume.
	 */
	public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
		Category c = (Category)adapter.getItemAtPosition(position);
		if(c.getTypeInt() == 0){
		    Intent i = new Intent(getBaseContext() , MoneyCategoriesDialog.class);
		    i.putExtra(Constants.TYPE, transactionType);
		    startActivityForResult(i, CATEGORIES_ACTIVITY_REQUEST);
		}else{
		    selectedPosition = position;
		}
	}

	public void onNothingSelected(AdapterView<?> adapter) {
	}
}
