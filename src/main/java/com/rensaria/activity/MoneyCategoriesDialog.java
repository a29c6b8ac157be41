/*
 * Shows a form for one category's name and type, used both to add and to edit. The TYPE extra
 * preselects the spinner, and a nonzero EDIT_CATEGORY_ID loads that category so that saving
 * updates it instead of adding. Save rejects an empty name, or a name held by another category,
 * with an error dialog. Otherwise it writes through CategoryDao and returns the name as CATEGORY
 * with RESULT_OK, while Back finishes with the default cancelled result. Spinner labels and stored
 * type values are matched by index across the typeNames and typeValues resource arrays.
 */
package com.rensaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.database.CategoryDao;
import com.rensaria.model.Category;

public class MoneyCategoriesDialog extends Activity implements View.OnClickListener {
	
	private ArrayAdapter<String> spinnerAdapter;
	private EditText categoryNameEdit;
	private Spinner typeSpinner;
	private Button saveButton;
	private Button backButton;
	/**
	 * Null in add mode until Save creates it; in edit mode it is the loaded category, changed in
	 * place on save.
	 */
	private Category category;
	
	private static final int EMPTY_NAME_DIALOG = 0;
	private static final int DUPLICATE_NAME_DIALOG = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, while the feature's icon is set
        // only after it.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
	    setContentView(R.layout.money_categories_dialog);
	    setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_small);
	    getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	    initControls();
	}

	private void initControls() {
		typeSpinner = (Spinner) findViewById(R.id.moneyCategoriesDialogSpinner);
		categoryNameEdit = (EditText) findViewById(R.id.moneyCategoriesDialogNameEdit);
		saveButton = (Button) findViewById(R.id.moneyCategoriesDialogSaveButton);
		backButton = (Button) findViewById(R.id.moneyCategoriesDialogBackButton);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.typeNames));
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(spinnerAdapter);
		// getExtras must be non-null. getInt gives 0 when TYPE is absent, which leaves the spinner
		// on its first entry.
		int type = getIntent().getExtras().getInt(Constants.TYPE);
		if(type != 0)
			typeSpinner.setSelection(getSpinnerPosition(type));
		// An absent id also reads as 0 and means add mode.
		int id = getIntent().getExtras().getInt(Constants.EDIT_CATEGORY_ID);
		if(id != 0) {
			category = CategoryDao.getInstance(this).get(id);
			categoryNameEdit.setText(category.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.moneyCategoriesDialogBackButton:
				finish();
				break;
			case R.id.moneyCategoriesDialogSaveButton:
        		// Only an exactly empty name is rejected; a name of spaces passes.
        		if(categoryNameEdit.getText().toString().equals("")) {
        			showDialog(EMPTY_NAME_DIALOG);
        			break;
        		}
        		// A match blocks the save unless it is the category being edited, which may keep its
        		// name.
        		Category sameName = CategoryDao.getInstance(this).getByName(categoryNameEdit.getText().toString());
        		if(sameName != null && (category == null || sameName.getId() != category.getId())) {
        			showDialog(DUPLICATE_NAME_DIALOG);
        			break;
        		}
        		else if(category != null) {
        			category.setName(categoryNameEdit.getText().toString());
        			// The type is stored from the selected label, so editing can also move the
        			// category to another type.
        			category.setType(getSpinnerValue(typeSpinner.getSelectedItem().toString()));
        			CategoryDao.getInstance(this).update(category.getId(), category);
        		}
                else {
                	category = new Category();
                	category.setType(getSpinnerValue(typeSpinner.getSelectedItem().toString()));
                	category.setName(categoryNameEdit.getText().toString());             
                	CategoryDao.getInstance(this).add(category);
                }
        		Intent i = new Intent();
        		// Only the name is returned; in both branches category now refers to the saved
        		// object.
        		i.putExtra(Constants.CATEGORY, category.getName());
        		setResult(RESULT_OK, i);
        		finish();
				break;
		}
	}
	
    /**
     * Maps a stored type value to its spinner index, and a value not in typeValues selects index
     * 0. If typeValues holds the type at index 1, the second label is selected.
     */
    private int getSpinnerPosition(int type) {
		int [] typeValues = getResources().getIntArray(R.array.typeValues);
		for (int i = 0; i < typeValues.length; i++) {
			if(type == typeValues[i])
				return i;
		}
		return 0;
	}
    
    /**
     * Reverse of getSpinnerPosition: finds the label's index in typeNames and returns typeValues
     * at that index, so both arrays must list the types in the same order. An unknown label falls
     * back to the first value.
     */
    private int getSpinnerValue(String label) {
    	String [] typeNames = getResources().getStringArray(R.array.typeNames);
    	for (int i = 0; i < typeNames.length; i++) {
			if(label.equals(typeNames[i])) {
				int [] typeValues = getResources().getIntArray(R.array.typeValues);
				return typeValues[i];
			}
				
		}
		return getResources().getIntArray(R.array.typeValues)[0];
	}
	
    @Override
    protected Dialog onCreateDialog(int iDialog) {
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        switch (iDialog) {
	        case EMPTY_NAME_DIALOG:
	        	builder = new AlertDialog.Builder(this);
		    	builder.setIcon(R.drawable.icon_small)
		    	       .setTitle(getString(R.string.money_dialog_error_title))
		    	       .setMessage(getString(R.string.moneyCategoriesDialog_error1Text))
		    	       .setPositiveButton(getString(R.string.money_dialog_ok_button), new DialogInterface.OnClickListener() {
		    	           public void onClick(DialogInterface dialog, int id) {
		                	dialog.cancel();
		    	           }
		    	       });
		    	dialog = builder.create();
	            break;
	        case DUPLICATE_NAME_DIALOG:
	        	builder = new AlertDialog.Builder(this);
		    	builder.setIcon(R.drawable.icon_small)
		    	       .setTitle(getString(R.string.money_dialog_error_title))
		    	       .setMessage(getString(R.string.moneyCategoriesDialog_error2Text))
		    	       .setPositiveButton(getString(R.string.money_dialog_ok_button), new DialogInterface.OnClickListener() {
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
    
}
