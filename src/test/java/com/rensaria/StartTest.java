/*
 * Robolectric tests for the start and the main screens. They cover whether MoneyActivity asks for
 * a password before it opens the tabbed MoneyTab, the three tabs and the about dialog from the
 * options menu, and how the journal orders and draws its rows. They also check that DBHelper
 * creates the CATEGORY and TRANSACTIONS tables and empties them on upgrade. Every test starts from
 * AppTestHelper.reset. The helper text is shared with TransactionsTest, and tables counts the two
 * app tables.
 */
package com.rensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaria.activity.MoneyActivity;
import com.rensaria.activity.MoneyTab;
import com.rensaria.activity.MoneyTransactions;
import com.rensaria.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/**
 * The start with its lock, the main tabs, the journal and the database.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestHelper.reset();
    }

    @Test
    public void lockOffOpensJournal() {
        TabActivity tab = AppTestHelper.launch();
        // With the lock off, the app opens on tab 1, the journal.
        assertEquals(1, tab.getTabHost().getCurrentTab());
        AppTestHelper.tab(tab, MoneyTransactions.class);
    }

    @Test
    public void lockOnOpensOnlyWithThePassword() {
        // The lock is on but no password is stored, so Enter opens MoneyTab with nothing typed.
        PreferenceManager.getDefaultSharedPreferences(AppTestHelper.app()).edit().putBoolean("usePassword", true).commit();
        MoneyActivity lock = AppTestHelper.start(MoneyActivity.class, new Intent(Intent.ACTION_MAIN));
        lock.findViewById(R.id.moneyActivityEnterButton).performClick();
        AppTestHelper.next(MoneyTab.class);

        PreferenceManager.getDefaultSharedPreferences(AppTestHelper.app()).edit().putString("password", "1234").commit();
        // A new lock activity is started after the password is stored, so that it reads the stored
        // value.
        lock = AppTestHelper.start(MoneyActivity.class, new Intent(Intent.ACTION_MAIN));
        TextView password = lock.findViewById(R.id.moneyActivityPasswordEdit);
        View enter = lock.findViewById(R.id.moneyActivityEnterButton);

        // Both an empty entry and a prefix of the right password are refused: an alert shows,
        // nothing is started and the lock stays open.
        for (String wrong : new String[] {"", "123"}) {
            password.setText(wrong);
            enter.performClick();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // The alert is dismissed so that the next wrong entry has to show one again for
            // isShowing to pass.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertNull(shadowOf(AppTestHelper.app()).getNextStartedActivity());
            assertFalse(lock.isFinishing());
        }

        password.setText("1234");
        enter.performClick();
        AppTestHelper.next(MoneyTab.class);
        // After a right entry, the lock finishes itself once it has started MoneyTab.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void tabsAndAboutDialog() {
        TabActivity tab = AppTestHelper.launch();
        // The three tabs are the report at index 0, the journal at 1 and the preferences at 2.
        assertEquals(3, tab.getTabWidget().getTabCount());
        tab.getTabHost().setCurrentTab(0);
        AppTestHelper.tab(tab, com.rensaria.activity.MoneyReport.class);
        tab.getTabHost().setCurrentTab(2);
        AppTestHelper.tab(tab, com.rensaria.activity.MoneyPreference.class);

        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf((android.app.Activity) tab).clickMenuItem(R.id.money_options_info));
        Dialog about = ShadowDialog.getLatestDialog();
        TextView text = about.findViewById(R.id.money_about_text);
        assertTrue(about.isShowing());
        // The about text begins with the description containing "journal". The licence button
        // swaps it for the text containing "warranty", and cancel hides the dialog and restores
        // the first text.
        assertTrue(text.getText().toString().contains("journal"));

        about.findViewById(R.id.money_about_licence).performClick();
        assertTrue(text.getText().toString().contains("warranty"));

        about.findViewById(R.id.money_about_cancel).performClick();
        assertFalse(about.isShowing());
        assertTrue(text.getText().toString().contains("journal"));
    }

    @Test
    public void journalListsNewestFirst() {
        PreferenceManager.getDefaultSharedPreferences(AppTestHelper.app()).edit().putString("currency", "$").commit();
        int food = Data.category("Food", -1);
        int salary = Data.category("Salary", 1);
        // The food row is dated three days back and the salary row today, so the newer salary row
        // must come first.
        Data.transaction(food, 12.5, "lunch", Data.day(-3));
        Data.transaction(salary, 1500, "june", Data.day(0));

        MoneyTransactions journal = AppTestHelper.tab(AppTestHelper.launch(), MoneyTransactions.class);
        ListView list = journal.getListView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());

        View first = adapter.getView(0, null, list);
        assertEquals("Salary", text(first, R.id.moneyTransactionsListItemCategory));
        assertEquals("june", text(first, R.id.moneyTransactionsListItemDescription));
        assertEquals("1500 $", text(first, R.id.moneyTransactionsListItemAmount));
        // getCreatedFromResId tells which drawable the icon was loaded from: income for a category
        // of type 1, outcome for type -1.
        assertEquals(R.drawable.income, shadowOf(((android.widget.ImageView) first.findViewById(R.id.moneyTransactionsListItemIcon)).getDrawable()).getCreatedFromResId());

        View second = adapter.getView(1, null, list);
        assertEquals("Food", text(second, R.id.moneyTransactionsListItemCategory));
        // 12.5 keeps its fraction, while 1500 above shows no ".0".
        assertEquals("12.5 $", text(second, R.id.moneyTransactionsListItemAmount));
        // Only the opening bracket of the date text is checked.
        assertTrue(text(second, R.id.moneyTransactionsListItemDate).startsWith("["));
        assertEquals(R.drawable.outcome, shadowOf(((android.widget.ImageView) second.findViewById(R.id.moneyTransactionsListItemIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void databaseIsMadeOnFirstUseAndRemadeOnUpgrade() {
        DBHelper helper = DBHelper.getInstance(AppTestHelper.app());
        // getWritableDatabase creates the schema on first use, so both tables exist straight away.
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(2, tables(db));
        // A row is inserted so that the effect of the upgrade can be seen.
        db.execSQL("INSERT INTO CATEGORY (NAME, CATEGORY_TYPE) VALUES ('Food', -1)");

        // onUpgrade is called directly. Both tables are present afterwards, but CATEGORY is empty,
        // so the upgrade rebuilds the tables instead of keeping their rows.
        helper.onUpgrade(db, 1, 2);
        assertEquals(2, tables(db));
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM CATEGORY", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
    }

    private static int tables(SQLiteDatabase db) {
        // Counts only the two app tables among sqlite_master entries, so other tables in the file
        // do not change the result.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name IN ('CATEGORY', 'TRANSACTIONS')", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Package-private so that TransactionsTest can read journal row cells too.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
