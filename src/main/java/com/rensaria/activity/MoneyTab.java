package com.rensaria.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rensaria.R;

/**
 * MoneyTab activity for all Other activities card hosting. Contain three tabs for: report, transactions list and preferences
 * 
 */
public class MoneyTab extends TabActivity {

    @SuppressWarnings("unused")
    private static final String TAG = MoneyTab.class.getSimpleName();

    /**
     * The same id must be used in showDialog, dismissDialog and the switch in onCreateDialog,
     * because it identifies the dialog that the activity keeps.
     */
    private static final int ABOUT_DIALOG = 0; // Show the "about" dialog

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.money_tab_reusable);

        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost(); // The activity TabHost
        TabHost.TabSpec spec; // Resusable TabSpec for each tab
        Intent intent; // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, MoneyReport.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("report").setIndicator(getString(R.string.moneyTab_reportText), res.getDrawable(R.drawable.tab_report)).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, MoneyTransactions.class);
        spec = tabHost.newTabSpec("income").setIndicator(getString(R.string.moneyTab_journalText), res.getDrawable(R.drawable.tab_journal)).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, MoneyPreference.class);
        spec = tabHost.newTabSpec("preferences").setIndicator(getString(R.string.moneyTab_preferencesText), res.getDrawable(R.drawable.tab_settings)).setContent(
        intent);
        tabHost.addTab(spec);

        // Index 1 is the second tab added, the MoneyTransactions journal, so the app opens there
        // and not on the report.
        tabHost.setCurrentTab(1);
    }

    @Override
    public void onBackPressed() {
        // Ends this host together with the activities embedded in its tabs before the default back
        // handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a 32-bit RGBA surface for the window, which gives smoother gradients than a
        // 16-bit format.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.money_options_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
        case R.id.money_options_info:
            showDialog(ABOUT_DIALOG);
            break;
        default:
            // Items other than info are passed to the base class, and its answer is returned.
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog;
        switch (id) {
        case ABOUT_DIALOG:
            // Created only on the first showDialog for this id; later calls reuse this instance,
            // which is why the listeners below reset its contents.
            dialog = new Dialog(this);

            dialog.setContentView(R.layout.money_about);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setCancelable(true);

            // Declared final so the click listeners can capture these views.
            final TextView text = (TextView) dialog.findViewById(R.id.money_about_text);
            final TextView copyrights = (TextView) dialog.findViewById(R.id.money_about_copyrigths);
            final ScrollView aboutScrollView = (ScrollView) dialog.findViewById(R.id.aboutScrollView);
            // Html.fromHtml renders the markup held in the string resources.
            text.setText(Html.fromHtml(getString(R.string.money_about_aboutText)));
            copyrights.setText(Html.fromHtml(getString(R.string.money_about_copyrightsText)));

            Button cancel = (Button) dialog.findViewById(R.id.money_about_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets the dialog after hiding it, so the next showing starts on the about
                    // text at the top and not on the licence.
                    MoneyTab.this.dismissDialog(ABOUT_DIALOG);
                    text.setText(Html.fromHtml(getString(R.string.money_about_aboutText)));
                    copyrights.setText(Html.fromHtml(getString(R.string.money_about_copyrightsText)));
                    aboutScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });

            Button license = (Button) dialog.findViewById(R.id.money_about_licence);
            license.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    text.setText(Html.fromHtml(getString(R.string.money_about_licenceText)));
                    copyrights.setText("");
                    aboutScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
            break;

        default:
            // Ids other than ABOUT_DIALOG go to the base class, which builds no dialog for them.
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }
}
