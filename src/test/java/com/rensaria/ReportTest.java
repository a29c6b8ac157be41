/*
 * Robolectric tests for the report tab and the detail report. The report tab shows a balance line
 * with its colour and four period rows (day, week, month and year) with their dates and totals,
 * and it has an outcome-only mode. Tapping a period row opens the detail report, which splits the
 * totals by category and follows a changed start date. setUp sets the currency to "$", adds a 1000
 * income and a 30 outcome dated today, and creates an empty Rent outcome category. Tests then add
 * Rent transactions on dates built by date(), and report() needs host to have been launched first.
 */
package com.rensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TabActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaria.activity.MoneyDetailReport;
import com.rensaria.activity.MoneyDetailReportTab;
import com.rensaria.activity.MoneyReport;
import com.rensaria.application.FormatHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The period report with its balance, and the detail report by category.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Set by each test through AppTestHelper.launch; report() switches its tabs.
     */
    private TabActivity host;
    /**
     * Category id of Rent, an outcome category (type -1) that starts with no transactions.
     */
    private int rent;

    @Before
    public void setUp() {
        AppTestHelper.reset();
        // The currency is set before any view is built, so every figure ends in " $".
        PreferenceManager.getDefaultSharedPreferences(AppTestHelper.app()).edit().putString("currency", "$").commit();
        Data.transaction(Data.category("Salary", 1), 1000, "june", Data.day(0));
        Data.transaction(Data.category("Food", -1), 30, "lunch", Data.day(0));
        // Rent is left empty so that each test can date its transactions across the month and year
        // boundaries.
        rent = Data.category("Rent", -1);
    }

    /** Noon of the given day of this year plus the given number of years. */
    private static Date date(int years, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The month is a zero-based Calendar constant. Setting noon keeps the instant away from
        // both ends of the day, while the milliseconds keep the value of the current time.
        c.set(c.get(Calendar.YEAR) + years, month, day, 12, 0, 0);
        return c.getTime();
    }

    /** The report tab, shown anew as when the user comes back to it. */
    private MoneyReport report() {
        host.getTabHost().setCurrentTab(1);
        // Leaving for tab 1 and coming back to tab 0 is what shows the report again, so it picks
        // up rows added since it was last shown.
        host.getTabHost().setCurrentTab(0);
        return AppTestHelper.tab(host, MoneyReport.class);
    }

    @Test
    public void reportShowsBalanceAndPeriods() {
        // Fixes the default locale so that formatting which depends on it gives the text expected
        // below.
        Locale.setDefault(Locale.US);
        host = AppTestHelper.launch();
        TextView balance = report().findViewById(R.id.moneyReportBalance);
        // Worked example: 1000 income minus 30 outcome gives 970.
        assertEquals("Balance above zero: 970 $", balance.getText().toString());
        assertEquals(0xFF33CC33, balance.getCurrentTextColor());

        Data.transaction(rent, 200, "flat", date(0, Calendar.JANUARY, 1));
        // After these two rows the balance is 1000 - 30 - 200 - 1000 = -230, which the report
        // shows as "below zero: 230".
        Data.transaction(rent, 1000, "old", date(-1, Calendar.JUNE, 1));
        // The balance view found earlier is read again after this call, so the report tab reuses
        // the same activity and views.
        ListView list = report().getListView();
        assertEquals("Balance below zero: 230 $", balance.getText().toString());
        assertEquals(0xFFFF4444, balance.getCurrentTextColor());

        boolean january = Calendar.getInstance().get(Calendar.MONTH) == Calendar.JANUARY;
        // The rent on 1 January counts toward this month in January, and toward today on 1 January
        // itself. On that day the day outcome is 30 + 200 = 230; on other days it is 30.
        boolean newYear = january && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1;
        String[] names = {"Day", "Week", "Month", "Year"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], AppTestHelper.cell(list, i, R.id.moneyReportListItemName));
        }
        assertEquals(FormatHelper.formatReportDate(new Date()), AppTestHelper.cell(list, 0, R.id.moneyReportListItemDelta));
        Calendar week = Calendar.getInstance();
        // The week cell reads "start-end". Its first part must parse to a Monday that lies within
        // the last seven days.
        week.setTime(FormatHelper.parseReportDate(AppTestHelper.cell(list, 1, R.id.moneyReportListItemDelta).split("-")[0]));
        assertEquals(Calendar.MONDAY, week.get(Calendar.DAY_OF_WEEK));
        long age = System.currentTimeMillis() - week.getTimeInMillis();
        assertTrue(age >= 0 && age < 7 * 24 * 3600 * 1000L);
        assertEquals("1000 $", AppTestHelper.cell(list, 0, R.id.moneyReportListItemIncome));
        assertEquals(newYear ? "230 $" : "30 $", AppTestHelper.cell(list, 0, R.id.moneyReportListItemOutcome));
        assertEquals(january ? "230 $" : "30 $", AppTestHelper.cell(list, 2, R.id.moneyReportListItemOutcome));
        // The year row runs from 1 January to today, so last June's 1000 is left out and the year
        // outcome is 30 + 200 = 230.
        assertEquals(FormatHelper.formatReportDate(date(0, Calendar.JANUARY, 1)) + "-" + FormatHelper.formatReportDate(new Date()),
            AppTestHelper.cell(list, 3, R.id.moneyReportListItemDelta));
        assertEquals("1000 $", AppTestHelper.cell(list, 3, R.id.moneyReportListItemIncome));
        assertEquals("230 $", AppTestHelper.cell(list, 3, R.id.moneyReportListItemOutcome));

        // The outcome mode turns the balance into the "Statistics" header in 0xFFFFFFFF, and cell
        // returns null for the income column.
        PreferenceManager.getDefaultSharedPreferences(AppTestHelper.app()).edit().putString("mode", "outcome").commit();
        list = report().getListView();
        assertEquals("Statistics", balance.getText().toString());
        assertEquals(0xFFFFFFFF, balance.getCurrentTextColor());
        assertNull(AppTestHelper.cell(list, 3, R.id.moneyReportListItemIncome));
        assertEquals("230 $", AppTestHelper.cell(list, 3, R.id.moneyReportListItemOutcome));
    }

    @Test
    public void detailReportTotalsCategoriesAndFollowsTheDates() {
        Data.transaction(rent, 200, "flat", date(0, Calendar.JANUARY, 1));
        Data.transaction(rent, 1000, "old", date(-1, Calendar.JUNE, 1));
        host = AppTestHelper.launch();
        ListView report = report().getListView();
        // Row 3 is the year period, so the detail report covers 1 January up to today.
        report.performItemClick(report.getChildAt(3), 3, report.getItemIdAtPosition(3));
        TabActivity tab = AppTestHelper.next(MoneyDetailReportTab.class);
        // The detail screen opens on tab 1, which holds the outcome categories; tab 0, checked at
        // the end, holds the income categories.
        assertEquals(1, tab.getTabHost().getCurrentTab());
        MoneyDetailReport outcome = AppTestHelper.tab(tab, MoneyDetailReport.class);
        ListView list = outcome.getListView();
        // Rent 200 and Food 30 make a total of 230. 200/230 gives 86.96 % and 30/230 gives 13.04
        // %, and the larger share is listed first.
        assertEquals(2, list.getCount());
        assertEquals("Rent", AppTestHelper.cell(list, 0, R.id.moneyDetailReportListItemCategory));
        assertEquals("200 $", AppTestHelper.cell(list, 0, R.id.moneyDetailReportListItemAmount));
        assertEquals("86.96 %", AppTestHelper.cell(list, 0, R.id.moneyDetailReportListItemPercent));
        assertEquals("Food", AppTestHelper.cell(list, 1, R.id.moneyDetailReportListItemCategory));
        assertEquals("13.04 %", AppTestHelper.cell(list, 1, R.id.moneyDetailReportListItemPercent));

        View from = outcome.findViewById(R.id.moneyDetailReportFrom);
        // The From field starts at the beginning of the tapped period.
        assertEquals(FormatHelper.formatReportDate(date(0, Calendar.JANUARY, 1)), ((TextView) from).getText().toString());
        from.performClick();
        Dialog slider = ShadowDialog.getLatestDialog();
        // The DatePicker is the first child of the slider's container.
        DatePicker picker = (DatePicker) ((ViewGroup) slider.findViewById(R.id.dateSliderContainer)).getChildAt(0);
        // Moving the start back to last January takes in the old 1000 rent: Rent 1200 and Food 30
        // make 1230, so 1200/1230 gives 97.56 % and 30/1230 gives 2.44 %.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);
        slider.findViewById(R.id.dateSliderOkButton).performClick();
        assertEquals(FormatHelper.formatReportDate(date(-1, Calendar.JANUARY, 1)), ((TextView) from).getText().toString());
        // The list is fetched again, because confirming the date reloads the report.
        list = outcome.getListView();
        assertEquals("1200 $", AppTestHelper.cell(list, 0, R.id.moneyDetailReportListItemAmount));
        assertEquals("97.56 %", AppTestHelper.cell(list, 0, R.id.moneyDetailReportListItemPercent));
        assertEquals("2.44 %", AppTestHelper.cell(list, 1, R.id.moneyDetailReportListItemPercent));

        tab.getTabHost().setCurrentTab(0);
        list = AppTestHelper.tab(tab, MoneyDetailReport.class).getListView();
        assertEquals(1, list.getCount());
        assertEquals("Salary", AppTestHelper.cell(list, 0, R.id.moneyDetailReportListItemCategory));
        // A lone category shows "100 %", with no decimals.
        assertEquals("100 %", AppTestHelper.cell(list, 0, R.id.moneyDetailReportListItemPercent));
    }
}
