/*
 * Shows the preference screen loaded from an XML resource, refreshes the widget through
 * MoneyApplication.updateWidget when the widget section or currency preferences change, and turns
 * two preference entries into navigation. The change listener is registered in onCreate against
 * the application's default shared preferences and removed in onDestroy. Clicks on the categories
 * and more entries open another screen or a market link.
 */
package com.rensaria.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.application.MoneyApplication;

/**
 * Showing Application preferences and allows to select several options:<br>
 * - change the currency<br> - redirect to widget upper section preferences<br> - redirect to widget bottom section preferences<br>
 *
 */
public class MoneyPreference extends PreferenceActivity implements OnSharedPreferenceChangeListener, OnPreferenceClickListener {

    /**
     * Kept as a field so onDestroy unregisters from the same object that onCreate registered with.
     */
    SharedPreferences prefs;
    Preference morePref;
    Preference categoriesPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_preferences);
        addPreferencesFromResource(R.xml.preferences);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Both keys must exist in R.xml.preferences, otherwise findPreference returns null and the
        // listener calls below throw a NullPointerException.
        categoriesPref = findPreference(Constants.KEY_CATEGORIES);
        morePref = findPreference(Constants.KEY_MORE);

        categoriesPref.setOnPreferenceClickListener(this);
        morePref.setOnPreferenceClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so changes made after this screen closes no
        // longer trigger widget updates.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Method to make reaction to change preferences. Arrives from SharedPreferences
     * 
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // Other keys, such as the mode setting, change nothing on the widget and are ignored here.
        if (key.equals(Constants.KEY_WIDGET_UP) || key.equals(Constants.KEY_WIDGET_BOTTOM) || key.equals(Constants.KEY_CURRENCY)) {
            MoneyApplication.updateWidget(this);
        }
    }

    /**
     * Method to make actions when preference is pressed. Arrives from OnPreferenceClickListener.
     * 
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Only the two preferences given this listener in onCreate arrive here, so the key is one
        // of them.
        if (preference.getKey().equals(Constants.KEY_CATEGORIES)) {
            Intent categories = new Intent(getBaseContext(), MoneyCategoriesTab.class);
            startActivity(categories);
        } else if (preference.getKey().equals(Constants.KEY_MORE)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MARKET_URL));
            startActivity(browserIntent);
        }

        // Returning true marks the click as handled for either key.
        return true;
    }
}
