/*
 * Runs a small calculator: each button press edits an expression string under input's rules, and
 * Result or Done evaluates it with exp4j after decimal commas become dots and a trailing operator
 * is dropped. onResume reads the launch extras, which may prefill the field and decide how Done
 * delivers its value, which is always tagged as an outcome.
 */
package com.rensaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.application.FormatHelper;

import de.congrace.exp4j.ExpressionBuilder;
import de.congrace.exp4j.UnknownFunctionException;
import de.congrace.exp4j.UnparsableExpressionException;

import java.util.regex.Pattern;

public class MoneyCalculatorDialog extends Activity implements View.OnClickListener  {

	@SuppressWarnings("unused")
	private static final String TAG = MoneyCalculatorDialog.class.getSimpleName();

	private EditText expression;
	private double amount;
	private boolean startActivityFromCalc;
	/**
	 * Matches a whole token like "12,5", meaning the number being typed already has its decimal
	 * comma.
	 */
	private static final Pattern doubleMatcher = Pattern.compile("\\d+,\\d+");
	
	/**
	 * Every id here gets this activity as its click listener. Ids without their own case in
	 * onClick must be Buttons, because the default branch casts to Button and reads the label's
	 * first character.
	 */
	private int[] ids = { R.id.moneyCalc0, R.id.moneyCalc1, R.id.moneyCalc2, R.id.moneyCalc3, R.id.moneyCalc4,
			R.id.moneyCalc5, R.id.moneyCalc6, R.id.moneyCalc7, R.id.moneyCalc8, R.id.moneyCalc9, R.id.moneyCalcDot,
			R.id.moneyCalcPlus, R.id.moneyCalcMinus, R.id.moneyCalcMult, R.id.moneyCalcDiv, R.id.moneyCalcResult, 
			R.id.moneyCalcBackspace, R.id.moneyCalcDone, R.id.moneyCalcBack };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_calculator_dialog);
        
        for (int i : ids) {
			View v = findViewById(i);
			v.setOnClickListener(this);
			if(v.getId() == R.id.moneyCalcBackspace) {
				// The expression field is read only when the button is pressed, so assigning it
				// after the loop works. Returning false leaves the press unconsumed; a following
				// backspace click meets an empty field, and the length check in onClick skips it.
				v.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						expression.setText("");
						return false;
					}
				});
			}
		}
        expression = (EditText) findViewById(R.id.moneyCalcExpression);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	startActivityFromCalc = getIntent().getExtras() != null ? getIntent().getExtras().getBoolean(Constants.START_FROM_CALC, false) : false;
    	amount = getIntent().getExtras() != null ? getIntent().getExtras().getDouble(Constants.RESULT, 0.0d) : 0.0d;
    	// Only a positive amount prefills an empty field. Zero or negative, or an expression already
    	// typed, leaves the field as it is.
    	if(amount > 0.0d && expression.length() == 0) {
    		expression.setText(FormatHelper.formatAmount(amount));
    	}
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.moneyCalcBackspace:
				if(expression.getText().length() > 0) {
					expression.setText(expression.getText().subSequence(0, (expression.getText().length() -1)));
				}
				break;
			case R.id.moneyCalcResult:
				expression.setText(FormatHelper.formatAmount(calculate()));
				break;
			case R.id.moneyCalcBack:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.moneyCalcDone:
				double result = calculate();
				Intent intent = new Intent(this, MoneyTransactionsTab.class);
				intent.putExtra(Constants.TYPE, Constants.TYPE_OUTCOME);
				intent.putExtra(Constants.RESULT, result);
				// With START_FROM_CALC the transactions screen opens directly; otherwise the same
				// intent returns the value as this activity's result.
				if(startActivityFromCalc) {
					startActivity(intent);
				}
				else {
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
			default:
				Button b = (Button)v;
				expression.setText(input(expression.getText().toString(), b.getText().charAt(0)));
		}
	}

	/**
	 * Gives 0.0 for an empty field or for an expression exp4j cannot parse. Example: "12,5+3*"
	 * becomes "12.5+3*", then "12.5+3", which evaluates to 15.5.
	 */
	private double calculate() {
		double d = 0.0;
		try {
			if (expression.getText().length() > 0) {
				d = new ExpressionBuilder(postprocessor(expression.getText().toString().replaceAll(",", ".")))
						.build().calculate();
			}
		}
		catch (UnknownFunctionException e) {
			e.printStackTrace();
		}
		catch (UnparsableExpressionException e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * Returns the expression with newChar applied, or unchanged if the key is refused. An operator
	 * or comma is refused on an empty expression, after a comma, or after the same character. An
	 * operator after another operator replaces it, so "5+" then '*' gives "5*".
	 */
	private String input(String expression, char newChar) {
		if (( newChar != '+' && newChar != '-' && newChar != '*' && newChar != '/' && newChar != ',') || expression.length() != 0) {
			if (newChar != '+' && newChar != '-' && newChar != '*' && newChar != '/' && newChar != ','
					|| expression.charAt(expression.length() - 1) != newChar
					&& expression.charAt(expression.length() - 1) != ',') {
				if((newChar == '+' || newChar == '-' || newChar == '*' || newChar == '/') && (expression.charAt(expression.length() - 1) == '+'
						|| expression.charAt(expression.length() - 1) == '-' || expression.charAt(expression.length() - 1) == '*' || expression.charAt(expression.length() - 1) == '/')) {
					expression = expression.substring(0, expression.length() - 1) + newChar;
				}
				else
				if(newChar == ',' && (expression.charAt(expression.length() - 1) == '+'
						|| expression.charAt(expression.length() - 1) == '-' || expression.charAt(expression.length() - 1) == '*' || expression.charAt(expression.length() - 1) == '/')) {
					// a comma directly after an operator is ignored
				}
				else {
					if(newChar == ',') {
						// Splitting on operators leaves the number being typed last: "3+4,5"
						// yields "4,5", which matches doubleMatcher, so a second comma is refused.
						String arr[] = expression.split("\\+{1}|\\-{1}|\\*{1}|\\/{1}");
						String lastNumber = arr[arr.length - 1];
						if(doubleMatcher.matcher(lastNumber).matches()) {
							return expression;
						}
					}
					expression += newChar;
				}				
			}
		}
		return expression;
	}

	/**
	 * Drops one trailing operator, so "8/" evaluates as "8". The expression must be non-empty,
	 * which calculate checks before calling.
	 */
	private String postprocessor(String expression) {
		if ((expression.charAt(expression.length() - 1) == '+' || expression.charAt(expression.length() - 1) == '-'
				|| expression.charAt(expression.length() - 1) == '*' || expression
				.charAt(expression.length() - 1) == '/')) {
			expression = expression.substring(0, expression.length() - 1);
		}
		return expression;
	}
     
}
