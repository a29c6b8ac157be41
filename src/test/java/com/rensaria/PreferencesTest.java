/*
 * Robolectric tests that drive the preferences tab and the home-screen widget, checking that a
 * changed setting reaches the widget's two figures, the report, the add screen and the password
 * lock. setUp resets the app through AppTestHelper and keeps the shadow of the widget manager.
 * placeWidget creates one widget and stores its id. figure reads views from that widget, so
 * placeWidget must run before any figure call. The preferences screen is reached by switching the
 * launched host to tab 2.
 */
package com.rensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaria.activity.MoneyActivity;
import com.rensaria.activity.MoneyCalculatorDialog;
import com.rensaria.activity.MoneyPreference;
import com.rensaria.activity.MoneyReport;
import com.rensaria.activity.MoneyTransactions;
import com.rensaria.activity.MoneyTransactionsTab;
import com.rensaria.application.Constants;
import com.rensaria.widget.MoneyWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The preferences and the home-screen widget.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * Shadow of the app's widget manager, taken anew before each test; both createWidget and
     * getViewFor go through it.
     */
    private ShadowAppWidgetManager widgets;
    /**
     * Id returned by createWidget; figure reads the widget with this id, so it is only meaningful
     * after placeWidget.
     */
    private int widgetId;

    @Before
    public void setUp() {
        AppTestHelper.reset();
        // Taken after AppTestHelper.reset so that it is bound to app() as it stands for this test.
        widgets = shadowOf(AppWidgetManager.getInstance(AppTestHelper.app()));
    }

    /** Places the widget on the home screen, which asks its provider for an update. */
    private void placeWidget() {
        widgetId = widgets.createWidget(MoneyWidgetProvider.class, R.layout.money_widget_layout);
    }

    private TextView figure(int id) {
        // The view is looked up on every call instead of being kept, so each assertion reads the
        // widget as it stands at that moment.
        return widgets.getViewFor(widgetId).findViewById(id);
    }

    private static MoneyPreference preferences(TabActivity host) {
        // Tab 2 hosts MoneyPreference, as StartTest.tabsAndAboutDialog also checks; the tab is
        // selected before AppTestHelper.tab looks its activity up.
        host.getTabHost().setCurrentTab(2);
        return AppTestHelper.tab(host, MoneyPreference.class);
    }

    @Test
    public void preferencesChangeWidgetLockModeAndOpenMore() {
        // A single income of 1000 dated today, so that every later figure has a known value.
        Data.transaction(Data.category("Salary", 1), 1000, "june", Data.day(0));
        placeWidget();
        TabActivity host = AppTestHelper.launch();
        MoneyPreference screen = preferences(host);
        // The key doubles as the assertion message, so a failure names the preference that is
        // missing.
        for (String key : new String[] {"mode", "currency", "widgetUp", "widgetBottom", "usePassword", "password", "categories", "more"}) {
            assertNotNull(key, screen.findPreference(key));
        }

        ((ListPreference) screen.findPreference("currency")).setValue("€");
        // setValue stores the new currency, and idle runs pending main-looper work so the widget
        // has been updated before its figure is read.
        AppTestHelper.idle();
        assertEquals("1000 €", figure(R.id.widgetUpNumber).getText().toString());
        ((ListPreference) screen.findPreference("widgetBottom")).setValue("outcome-year");
        AppTestHelper.idle();
        // The year's outcome is 0 because only an income exists, yet the figure still takes
        // 0xFFFF4444, the colour the negative balance gets in the other test below.
        assertEquals("0 €", figure(R.id.widgetBottomNumber).getText().toString());
        assertEquals(0xFFFF4444, figure(R.id.widgetBottomNumber).getCurrentTextColor());

        CategoriesTest.clickPreference(screen, "more");
        // The "more" preference opens Constants.MARKET_URL through a view intent and starts no
        // activity of the app.
        Intent more = shadowOf(AppTestHelper.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse(Constants.MARKET_URL), more.getData());

        ((ListPreference) screen.findPreference("mode")).setValue("outcome");
        host.getTabHost().setCurrentTab(0);
        assertEquals("Statistics", ((TextView) AppTestHelper.tab(host, MoneyReport.class).findViewById(R.id.moneyReportBalance)).getText().toString());
        TabActivity add = AppTestHelper.start(MoneyTransactionsTab.class, new Intent(AppTestHelper.app(), MoneyTransactionsTab.class));
        assertEquals(1, add.getTabWidget().getTabCount());

        ((CheckBoxPreference) screen.findPreference("usePassword")).setChecked(true);
        ((EditTextPreference) screen.findPreference("password")).setText("1234");
        // With usePassword checked and a password set, a main launch shows the password field and
        // starts nothing at all.
        MoneyActivity lock = AppTestHelper.start(MoneyActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(lock.findViewById(R.id.moneyActivityPasswordEdit));
        assertNull(shadowOf(AppTestHelper.app()).getNextStartedActivity());
    }

    @Test
    public void widgetShowsTheChosenFiguresAndOpensTheApp() {
        int food = Data.category("Food", -1);
        Data.transaction(Data.category("Salary", 1), 1000, "june", Data.day(0));
        // 1200 spent yesterday against 1000 earned gives a balance of -200, which the widget shows
        // unsigned as "200 $" in 0xFFFF4444.
        Data.transaction(food, 1200, "feast", Data.day(-1));
        // The preferences are written before the widget is placed, so its first update already
        // reads "$" and income-month.
        android.preference.PreferenceManager.getDefaultSharedPreferences(AppTestHelper.app()).edit()
            .putString("currency", "$").putString("widgetBottom", "income-month").commit();
        placeWidget();
        assertEquals("200 $", figure(R.id.widgetUpNumber).getText().toString());
        assertEquals(0xFFFF4444, figure(R.id.widgetUpNumber).getCurrentTextColor());
        // The month's income of 1000 shows in 0xFF33CC33, the colour ReportTest gives a balance
        // above zero.
        assertEquals("1000 $", figure(R.id.widgetBottomNumber).getText().toString());
        assertEquals(0xFF33CC33, figure(R.id.widgetBottomNumber).getCurrentTextColor());

        MoneyTransactions journal = AppTestHelper.tab(AppTestHelper.launch(), MoneyTransactions.class);
        ListView list = journal.getListView();
        // The journal lists newest first, so row 1 is the 1200 outcome. The widget is read
        // straight after this call, so it must show the 1000 balance by then.
        AppTestHelper.contextMenu(list, 1, R.id.money_options_delete);
        assertEquals(1, list.getCount());
        assertEquals("1000 $", figure(R.id.widgetUpNumber).getText().toString());
        assertEquals(0xFF33CC33, figure(R.id.widgetUpNumber).getCurrentTextColor());

        // The plus button is found from the root of the widget view, not from a view that figure
        // returns.
        figure(R.id.widgetUpNumber).getRootView().findViewById(R.id.moneyWidgetPlusButton).performClick();
        Intent calc = AppTestHelper.nextIntent(MoneyCalculatorDialog.class);
        // The calculator intent from the widget carries START_FROM_CALC set to true.
        assertTrue(calc.getBooleanExtra(Constants.START_FROM_CALC, false));
        View report = widgets.getViewFor(widgetId).findViewById(R.id.widgetReportLayout);
        report.performClick();
        AppTestHelper.nextIntent(MoneyActivity.class);
    }
}
