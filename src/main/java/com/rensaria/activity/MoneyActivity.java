/*
 * Gates the app's entry behind an optional password kept in the default shared preferences.
 * onCreate reads the lock flag first, and a missing flag counts as off. With the lock off,
 * MoneyTab opens and this activity finishes before any layout is set, so passwordEdit and
 * enterButton stay null. With it on, the password layout is shown, and onClick compares the typed
 * text with the stored one. A match opens MoneyTab; anything else shows the wrong-password alert
 * through the managed-dialog pair showDialog and onCreateDialog.
 */
package com.rensaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rensaria.R;
import com.rensaria.application.Constants;

/**
 * Launcher activity. Opens MoneyTab at once, or, when the password lock is on, after the stored
 * password is entered.
 */
public class MoneyActivity extends Activity implements View.OnClickListener {

    /**
     * The id passed to showDialog and matched in onCreateDialog; a managed dialog is built once
     * for its id and shown again on later wrong entries.
     */
    private static final int WRONG_PASSWORD_DIALOG = 0;

    private SharedPreferences prefs; // Shared preferences
    private EditText passwordEdit; // Password field
    private Button enterButton; // "Enter" button

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (!prefs.getBoolean(Constants.KEY_USE_PASSWORD, false)) {
            openMoneyTab();
            return;
        }

        setContentView(R.layout.money_activity);
        passwordEdit = (EditText) findViewById(R.id.moneyActivityPasswordEdit);
        enterButton = (Button) findViewById(R.id.moneyActivityEnterButton);
        enterButton.setOnClickListener(this);
    }

    /**
     * A password other than the stored one shows the alert and keeps the lock; when no password
     * is stored, an empty one opens.
     */
    @Override
    public void onClick(View v) {
        String password = passwordEdit.getText().toString();
        if (password.equals(prefs.getString(Constants.KEY_PASSWORD, ""))) {
            openMoneyTab();
        } else {
            showDialog(WRONG_PASSWORD_DIALOG);
        }
    }

    private void openMoneyTab() {
        startActivity(new Intent(this, MoneyTab.class));
        // finish takes the lock screen off the back stack, so Back from MoneyTab does not return
        // to it.
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case WRONG_PASSWORD_DIALOG:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.icon_small)
                .setTitle(getString(R.string.moneyActivity_wrongPassTitle))
                .setMessage(getString(R.string.moneyActivity_wrongPassText))
                .setPositiveButton(getString(R.string.money_dialog_ok_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel only closes the alert; the typed text stays in the field for
                        // another try.
                        dialog.cancel();
                    }
                });
            dialog = builder.create();
            break;
        default:
            // Any other id goes to Activity's own handling.
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
}
