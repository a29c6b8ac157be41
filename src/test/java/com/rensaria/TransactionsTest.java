/*
 * Robolectric tests for the journal's editing flows. They cover the calculator's input rules and
 * how its result either opens the add screen or returns to an open transaction screen, and adding
 * a transaction with checks on the amount. They also cover editing through a row tap or the
 * context menu, deleting, choosing a date, and exporting to CSV. openJournal sets host and
 * journal, and addThroughCalculator and save rely on both, so it must run first. save checks that
 * the transaction screen finishes and then resumes host, so the journal list is read after it has
 * reloaded.
 */
package com.rensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensaria.activity.MoneyCalculatorDialog;
import com.rensaria.activity.MoneyTransactions;
import com.rensaria.activity.MoneyTransactionsDialog;
import com.rensaria.activity.MoneyTransactionsTab;
import com.rensaria.application.Constants;
import com.rensaria.application.FormatHelper;
import com.rensaria.database.TransactionDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

/**
 * Calculator, add, edit, delete, date dialog and export, from the journal.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    /**
     * The launched tab activity; save resumes it after each transaction screen closes.
     */
    private TabActivity host;
    /**
     * The journal tab of host; its list is read after each save or delete.
     */
    private MoneyTransactions journal;

    @Before
    public void setUp() {
        AppTestHelper.reset();
    }

    private void openJournal() {
        host = AppTestHelper.launch();
        journal = AppTestHelper.tab(host, MoneyTransactions.class);
    }

    private TabActivity addThroughCalculator(String keys) {
        // Passes this test's host and journal to the shared helper and gets back the transaction
        // tab activity that the calculator's amount opens.
        return AppTestHelper.addThroughCalculator(host, journal, keys);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces the whole field, so passing "" clears it.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void save(MoneyTransactionsDialog dialog) {
        dialog.findViewById(R.id.moneyTransactionsDialogSaveButton).performClick();
        // getParent is the MoneyTransactionsTab holding the dialog, and it must be finishing once
        // a valid transaction is saved.
        assertTrue(dialog.getParent().isFinishing());
        AppTestHelper.resume(host);
    }

    @Test
    public void calculatorFollowsItsInputRulesAndHandsOnTheAmount() {
        openJournal();
        journal.findViewById(R.id.moneyTransactionsAddButton).performClick();
        MoneyCalculatorDialog calc = AppTestHelper.next(MoneyCalculatorDialog.class);

        // An operator typed into an empty expression is ignored.
        assertEquals("", AppTestHelper.press(calc, "+"));
        // A second comma inside the same number is dropped, so "12,5," stays "12,5".
        assertEquals("12,5", AppTestHelper.press(calc, "12,5,"));
        // A comma right after an operator is dropped, and each new operator replaces the one
        // before it, so the expression ends as "12,5-".
        assertEquals("12,5", AppTestHelper.press(calc, "+,-*/-").substring(0, 4));
        assertEquals("12,5-", text(calc, R.id.moneyCalcExpression));
        assertEquals("12,5-2,", AppTestHelper.press(calc, "2,,"));
        // Backspace removes one character, while a long press on it clears the whole expression.
        calc.findViewById(R.id.moneyCalcBackspace).performClick();
        assertEquals("12,5-2", text(calc, R.id.moneyCalcExpression));
        calc.findViewById(R.id.moneyCalcBackspace).performLongClick();
        assertEquals("", text(calc, R.id.moneyCalcExpression));
        // The comma is typed as the decimal separator but the result uses a dot: 12.5 + 3 = 15.5.
        assertEquals("15.5", AppTestHelper.press(calc, "12,5+3="));
        // The keys continue from the result 15.5: times 2 gives 31, and the dangling "+" before
        // "=" is dropped. The whole number shows without ".0".
        assertEquals("31", AppTestHelper.press(calc, "*2+="));

        calc.findViewById(R.id.moneyCalcDone).performClick();
        Intent started = AppTestHelper.nextIntent(MoneyTransactionsTab.class);
        // Started from the journal, Done opens MoneyTransactionsTab with the amount as the double
        // extra "result" and then finishes the calculator.
        assertEquals(31, started.getDoubleExtra("result", 0), 0);
        assertTrue(calc.isFinishing());
    }

    @Test
    public void calculatorReturnsItsAmountToTheTransactionScreenOrCancels() {
        Data.category("Food", -1);
        openJournal();
        TabActivity tab = addThroughCalculator("8");
        MoneyTransactionsDialog dialog = AppTestHelper.tab(tab, MoneyTransactionsDialog.class);

        dialog.findViewById(R.id.moneyTransactionsDialogCalcButton).performClick();
        Intent request = AppTestHelper.nextIntent(MoneyCalculatorDialog.class);
        MoneyCalculatorDialog calc = AppTestHelper.start(MoneyCalculatorDialog.class, request);
        // Opened from the transaction screen, the calculator starts from the amount already in the
        // field.
        assertEquals("8", text(calc, R.id.moneyCalcExpression));
        // 8 * 2.5 = 20.
        AppTestHelper.press(calc, "*2,5");
        calc.findViewById(R.id.moneyCalcDone).performClick();
        // In this flow Done starts nothing; returnResult hands the calculator's result back to the
        // waiting dialog.
        assertNull(shadowOf(AppTestHelper.app()).getNextStartedActivity());
        AppTestHelper.returnResult(dialog, request, calc);
        assertEquals("20", text(dialog, R.id.moneyTransactionsDialogAmountEdit));
        tab.getTabHost().setCurrentTab(1);
        // Tab 1's screen still holds 8 and tab 0's holds 20, so each tab keeps its own amount.
        assertEquals("8", text(AppTestHelper.tab(tab, MoneyTransactionsDialog.class), R.id.moneyTransactionsDialogAmountEdit));
        tab.getTabHost().setCurrentTab(0);
        assertEquals("20", text(dialog, R.id.moneyTransactionsDialogAmountEdit));

        dialog.findViewById(R.id.moneyTransactionsDialogCalcButton).performClick();
        request = AppTestHelper.nextIntent(MoneyCalculatorDialog.class);
        calc = AppTestHelper.start(MoneyCalculatorDialog.class, request);
        AppTestHelper.press(calc, "+1");
        // Back cancels, so the "+1" is thrown away and the amount stays at 20.
        calc.findViewById(R.id.moneyCalcBack).performClick();
        AppTestHelper.returnResult(dialog, request, calc);
        assertEquals("20", text(dialog, R.id.moneyTransactionsDialogAmountEdit));
    }

    @Test
    public void addSavesAnOutcomeAndRefusesAnEmptyAmount() {
        Data.category("Salary", 1);
        Data.category("Food", -1);
        Data.category("Rent", -1);
        openJournal();
        TabActivity tab = addThroughCalculator("12,5");
        // The default mode has two tabs, and adding opens on tab 0, the outcome screen, since Rent
        // and Food are offered but Salary is not.
        assertEquals(2, tab.getTabWidget().getTabCount());
        assertEquals(0, tab.getTabHost().getCurrentTab());
        MoneyTransactionsDialog dialog = AppTestHelper.tab(tab, MoneyTransactionsDialog.class);
        assertEquals("12.5", text(dialog, R.id.moneyTransactionsDialogAmountEdit));
        assertEquals("Today", text(dialog, R.id.moneyTransactionsDialogDateButton));
        Spinner categories = dialog.findViewById(R.id.moneyTransactionsDialogCategorySpinner);
        // The two outcome categories followed by the "[new...]" entry.
        assertEquals(3, categories.getCount());
        assertEquals("[new...]", categories.getItemAtPosition(2).toString());
        categories.setSelection(1);
        AppTestHelper.idle();
        dialog.findViewById(R.id.moneyTransactionsDialogCalcButton).performClick();
        Intent request = AppTestHelper.nextIntent(MoneyCalculatorDialog.class);
        MoneyCalculatorDialog calc = AppTestHelper.start(MoneyCalculatorDialog.class, request);
        calc.findViewById(R.id.moneyCalcBack).performClick();
        // A cancelled calculator round-trip must not reset the chosen category.
        AppTestHelper.returnResult(dialog, request, calc);
        assertEquals("Rent", categories.getSelectedItem().toString());
        type(dialog, R.id.moneyTransactionsDialogDescriptionEdit, "flat");

        type(dialog, R.id.moneyTransactionsDialogAmountEdit, "");
        // An empty amount raises an alert and leaves the screen open.
        dialog.findViewById(R.id.moneyTransactionsDialogSaveButton).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(tab.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A lone "." is refused the same way.
        type(dialog, R.id.moneyTransactionsDialogAmountEdit, ".");
        dialog.findViewById(R.id.moneyTransactionsDialogSaveButton).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        dialog.findViewById(R.id.moneyTransactionsDialogCalcButton).performClick();
        // With an amount that cannot be read, the calculator is opened without a "result" extra.
        assertFalse(AppTestHelper.nextIntent(MoneyCalculatorDialog.class).hasExtra("result"));

        type(dialog, R.id.moneyTransactionsDialogAmountEdit, "300,5");
        save(dialog);
        ListView list = journal.getListView();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Rent", StartTest.text(row, R.id.moneyTransactionsListItemCategory));
        assertEquals("flat", StartTest.text(row, R.id.moneyTransactionsListItemDescription));
        // Worked example: "300,5" is stored as 300.5, and the trailing space stands where the
        // currency would go, since no currency is set in this test.
        assertEquals("300.5 ", StartTest.text(row, R.id.moneyTransactionsListItemAmount));
    }

    @Test
    public void rowTapAndContextMenuEditTheStoredTransaction() {
        int food = Data.category("Food", -1);
        Data.category("Bonus", 1);
        int salary = Data.category("Salary", 1);
        Data.transaction(salary, 1500, "june", Data.day(0));
        // Salary is dated today and Food three days back, so row 0 is Salary and row 1 is Food.
        Data.transaction(food, 12.5, "lunch", Data.day(-3));
        openJournal();
        ListView list = journal.getListView();

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // host is paused, as it would be under the editor, so the resume in save follows a pause.
        AppTestHelper.pause(host);
        TabActivity tab = AppTestHelper.next(MoneyTransactionsTab.class);
        // The Food row is an outcome, so its editor opens on tab 0, prefilled with its stored
        // values.
        assertEquals(0, tab.getTabHost().getCurrentTab());
        MoneyTransactionsDialog dialog = AppTestHelper.tab(tab, MoneyTransactionsDialog.class);
        assertEquals("12.5", text(dialog, R.id.moneyTransactionsDialogAmountEdit));
        assertEquals("lunch", text(dialog, R.id.moneyTransactionsDialogDescriptionEdit));
        assertEquals(FormatHelper.formatTransactionDate(Data.day(-3)), text(dialog, R.id.moneyTransactionsDialogDateButton));
        type(dialog, R.id.moneyTransactionsDialogAmountEdit, "13");
        save(dialog);
        // The stored row, looked up by its list id through TransactionDao, now holds 13.
        assertEquals(13, TransactionDao.getInstance(journal).get((int) list.getItemIdAtPosition(1)).getAmount(), 0);

        AppTestHelper.contextMenu(list, 0, R.id.money_options_edit);
        AppTestHelper.pause(host);
        tab = AppTestHelper.next(MoneyTransactionsTab.class);
        // The Salary row is an income, so its editor opens on tab 1.
        assertEquals(1, tab.getTabHost().getCurrentTab());
        dialog = AppTestHelper.tab(tab, MoneyTransactionsDialog.class);
        assertEquals("1500", text(dialog, R.id.moneyTransactionsDialogAmountEdit));
        assertEquals("Salary", ((Spinner) dialog.findViewById(R.id.moneyTransactionsDialogCategorySpinner)).getSelectedItem().toString());
        assertEquals("Today", text(dialog, R.id.moneyTransactionsDialogDateButton));
        type(dialog, R.id.moneyTransactionsDialogDescriptionEdit, "july");
        save(dialog);
        // The count stays at 2, so saving an edit updates the row instead of adding a new one.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("july", AppTestHelper.cell(list, 0, R.id.moneyTransactionsListItemDescription));
        assertEquals("Salary", AppTestHelper.cell(list, 0, R.id.moneyTransactionsListItemCategory));
    }

    @Test
    public void contextMenuDeleteRemovesTheTransaction() {
        int food = Data.category("Food", -1);
        Data.transaction(food, 12.5, "lunch", Data.day(0));
        Data.transaction(food, 7, "tea", Data.day(-1));
        openJournal();
        ListView list = journal.getListView();
        // The id is taken before the delete so the DAO can be asked for it afterwards.
        int id = (int) list.getItemIdAtPosition(0);

        AppTestHelper.contextMenu(list, 0, R.id.money_options_delete);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("tea", AppTestHelper.cell(list, 0, R.id.moneyTransactionsListItemDescription));
        assertNull(TransactionDao.getInstance(journal).get(id));
    }

    @Test
    public void dateDialogPutsTheChosenDayOnTheTransaction() {
        Data.category("Food", -1);
        openJournal();
        MoneyTransactionsDialog dialog = AppTestHelper.tab(addThroughCalculator("5"), MoneyTransactionsDialog.class);
        Calendar day = Calendar.getInstance();
        // The day chosen below is ten days before today.
        day.add(Calendar.DAY_OF_MONTH, -10);

        dialog.findViewById(R.id.moneyTransactionsDialogDateButton).performClick();
        Dialog slider = ShadowDialog.getLatestDialog();
        DatePicker picker = (DatePicker) ((android.view.ViewGroup) slider.findViewById(R.id.dateSliderContainer)).getChildAt(0);
        picker.updateDate(2001, 0, 1);
        // Cancelling closes the slider and leaves the date button showing "Today".
        slider.findViewById(R.id.dateSliderCancelButton).performClick();
        assertFalse(slider.isShowing());
        assertEquals("Today", text(dialog, R.id.moneyTransactionsDialogDateButton));

        dialog.findViewById(R.id.moneyTransactionsDialogDateButton).performClick();
        // The same slider dialog is shown again, and the picker is back at today, so the date
        // picked before cancelling was discarded.
        assertTrue(slider.isShowing());
        Calendar today = Calendar.getInstance();
        // The month is zero-based on both sides, so the two strings compare equally.
        assertEquals(today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DAY_OF_MONTH),
            picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        slider.findViewById(R.id.dateSliderOkButton).performClick();
        assertFalse(slider.isShowing());
        assertEquals(FormatHelper.formatTransactionDate(day.getTime()), text(dialog, R.id.moneyTransactionsDialogDateButton));

        save(dialog);
        ListView list = journal.getListView();
        // Both dates go through formatReportDate, so only the day counts and the time of day is
        // ignored.
        assertEquals(FormatHelper.formatReportDate(day.getTime()),
            FormatHelper.formatReportDate(TransactionDao.getInstance(journal).get((int) list.getItemIdAtPosition(0)).getTransactionDate()));
    }

    @Test
    public void exportWritesTheCsvAndNamesIt() throws Exception {
        int food = Data.category("Food", -1);
        int salary = Data.category("Salary", 1);
        // The description holds a comma so that the CSV quoting can be checked.
        Data.transaction(food, 12.5, "fish, chips", Data.day(-1));
        Data.transaction(salary, 1500, "june", Data.day(0));
        openJournal();

        journal.findViewById(R.id.moneyTransactionsExportButton).performClick();
        // The export shows a progress dialog and announces completion with a toast.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Polls for up to 500 × 10 ms = 5 s, running main-looper work each time so the finishing
        // toast and the dismissal of the dialog can happen.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            AppTestHelper.idle();
        }
        assertFalse(progress.isShowing());
        File file = new File(Constants.PATH, FormatHelper.getExportName());
        assertEquals("Exported to " + file.getPath(), ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(file.toPath());
        // One header line plus one line for each of the two transactions.
        assertEquals(3, lines.size());
        // Rows come newest first, with the category type, category name, amount as a double,
        // description and date. The date begins with the same ten characters as the export name
        // made today.
        assertTrue(lines.get(1).startsWith("1,Salary,1500.0,june," + FormatHelper.getExportName().substring(0, 10)));
        // The description containing a comma is wrapped in double quotes, so it stays one field.
        assertTrue(lines.get(2).startsWith("-1,Food,12.5,\"fish, chips\","));
    }
}
