/*
 * Robolectric tests that reach the category screens through the app's own navigation, reading
 * lists through their adapters and alerts through ShadowAlertDialog. Each test starts from reset,
 * so the database holds only the rows that Data stores first. Intents are followed with
 * AppTestHelper rather than built by hand, so tab hosts, request codes and results pass the same
 * way as in the app. host keeps the main tab host, so a test can switch to the journal after
 * working in the categories host.
 */
package com.rensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensaria.activity.MoneyCategories;
import com.rensaria.activity.MoneyCategoriesDialog;
import com.rensaria.activity.MoneyCategoriesTab;
import com.rensaria.activity.MoneyPreference;
import com.rensaria.activity.MoneyTransactions;
import com.rensaria.activity.MoneyTransactionsDialog;
import com.rensaria.activity.MoneyTransactionsTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Categories, and adding a category from the transaction screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * Set by openCategories and launch; read when a test goes back to the journal tab.
     */
    private TabActivity host;

    @Before
    public void setUp() {
        AppTestHelper.reset();
    }

    /** Clicks a preference of the screen as its list row. */
    static void clickPreference(PreferenceActivity screen, String key) {
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        // Walks the adapter positions, skipping items that are not Preferences, and clicks the
        // first one with the key. The child view index matches the position only while the list is
        // not scrolled.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(list.getChildAt(i), i, adapter.getItemId(i));
                AppTestHelper.idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Preferences, Categories: the categories' tab host. */
    private TabActivity openCategories() {
        host = AppTestHelper.launch();
        // Tab 2 of the main host holds MoneyPreference.
        host.getTabHost().setCurrentTab(2);
        clickPreference(AppTestHelper.tab(host, MoneyPreference.class), "categories");
        return AppTestHelper.next(MoneyCategoriesTab.class);
    }

    private static String row(ListView list, int position) {
        return AppTestHelper.cell(list, position, R.id.moneyCategoriesListItemName);
    }

    /** Saves the name in the category dialog; an alert means it was refused. */
    private static String saveName(MoneyCategoriesDialog dialog, String name) {
        ((TextView) dialog.findViewById(R.id.moneyCategoriesDialogNameEdit)).setText(name);
        dialog.findViewById(R.id.moneyCategoriesDialogSaveButton).performClick();
        // Only a latest alert that is still showing counts as a refusal; the one left from an
        // earlier call was dismissed, so it reads as success.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert == null || !alert.isShowing()) {
            return null;
        }
        // Dismissing it lets the next call tell a new refusal from this one.
        alert.dismiss();
        return shadowOf(alert).getMessage().toString();
    }

    @Test
    public void listsAddsRenamesAndRetypesCategories() {
        // Type 1 puts Salary on the income tab; the outcome categories below use -1.
        Data.category("Salary", 1);
        TabActivity tab = openCategories();
        // The categories host opens on tab 1, the outcome list, which is empty because Salary is
        // income.
        assertEquals(1, tab.getTabHost().getCurrentTab());
        MoneyCategories outcome = AppTestHelper.tab(tab, MoneyCategories.class);
        assertEquals(0, outcome.getListView().getCount());
        tab.getTabHost().setCurrentTab(0);
        MoneyCategories income = AppTestHelper.tab(tab, MoneyCategories.class);
        assertEquals("Salary", row(income.getListView(), 0));
        // The row icon follows the category type: income here, outcome for Food below.
        ImageView icon = income.getListView().getAdapter().getView(0, null, null).findViewById(R.id.moneyCategoriesListItemIcon);
        assertEquals(R.drawable.income, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tab.getTabHost().setCurrentTab(1);

        outcome.findViewById(R.id.moneyCategoriesAddButton).performClick();
        Intent request = AppTestHelper.nextIntent(MoneyCategoriesDialog.class);
        MoneyCategoriesDialog dialog = AppTestHelper.start(MoneyCategoriesDialog.class, request);
        // Adding from the outcome tab preselects Outcome in the type spinner.
        assertEquals("Outcome", ((Spinner) dialog.findViewById(R.id.moneyCategoriesDialogSpinner)).getSelectedItem());
        // All three saves run on the same dialog, in order. An empty name is refused, then a name
        // already used by a category of the other type, with the dialog still open each time; then
        // Food saves.
        assertEquals("Enter a name.", saveName(dialog, ""));
        assertEquals("A category with this name exists.", saveName(dialog, "Salary"));
        assertEquals(null, saveName(dialog, "Food"));
        // The dialog's result goes back to the outcome tab through its host, after which the list
        // shows Food.
        AppTestHelper.returnResult(outcome, request, dialog);
        ListView list = outcome.getListView();
        assertEquals("Food", row(list, 0));
        icon = list.getAdapter().getView(0, null, list).findViewById(R.id.moneyCategoriesListItemIcon);
        assertEquals(R.drawable.outcome, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A plain row click opens the same dialog for editing, filled with the row's name.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        request = AppTestHelper.nextIntent(MoneyCategoriesDialog.class);
        dialog = AppTestHelper.start(MoneyCategoriesDialog.class, request);
        assertEquals("Food", ((TextView) dialog.findViewById(R.id.moneyCategoriesDialogNameEdit)).getText().toString());
        assertEquals(null, saveName(dialog, "Meals"));
        AppTestHelper.returnResult(outcome, request, dialog);
        assertEquals("Meals", row(list, 0));

        // The context menu's edit item opens the dialog as well. Setting the spinner to position
        // 0, income, and saving the unchanged name moves the category to the other tab, so a
        // category's own name is not a duplicate of itself.
        AppTestHelper.contextMenu(list, 0, R.id.money_options_edit);
        request = AppTestHelper.nextIntent(MoneyCategoriesDialog.class);
        dialog = AppTestHelper.start(MoneyCategoriesDialog.class, request);
        ((Spinner) dialog.findViewById(R.id.moneyCategoriesDialogSpinner)).setSelection(0);
        assertEquals(null, saveName(dialog, "Meals"));
        AppTestHelper.returnResult(outcome, request, dialog);
        assertEquals(0, list.getCount());
        tab.getTabHost().setCurrentTab(0);
        assertEquals("Meals", row(AppTestHelper.tab(tab, MoneyCategories.class).getListView(), 0));
    }

    @Test
    public void deletesOneWithItsTransactionsOrAllOfATypeLeavingThem() {
        // Both outcome categories get a transaction, so the two delete paths can be told apart at
        // the end.
        int food = Data.category("Food", -1);
        int rent = Data.category("Rent", -1);
        Data.category("Salary", 1);
        Data.transaction(food, 5, "tea", Data.day(0));
        Data.transaction(rent, 100, "flat", Data.day(0));
        TabActivity tab = openCategories();
        MoneyCategories outcome = AppTestHelper.tab(tab, MoneyCategories.class);
        ListView list = outcome.getListView();

        // Deleting Food from its context menu also removes its tea transaction, as the journal
        // check at the end shows.
        AppTestHelper.contextMenu(list, 0, R.id.money_options_delete);
        assertEquals(1, list.getCount());
        assertEquals("Rent", row(list, 0));

        // The delete-all button asks first, and on confirmation it empties only the current type's
        // list; Salary stays on the income tab.
        outcome.findViewById(R.id.moneyCategoriesDeleteButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete every category of this type?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestHelper.idle();
        assertEquals(0, list.getCount());
        tab.getTabHost().setCurrentTab(0);
        assertEquals(1, AppTestHelper.tab(tab, MoneyCategories.class).getListView().getCount());

        // Back on the main host, the journal still has flat, whose category was removed by
        // delete-all, but not tea.
        host.getTabHost().setCurrentTab(1);
        ListView journal = AppTestHelper.tab(host, MoneyTransactions.class).getListView();
        assertEquals(1, journal.getCount());
        assertEquals("flat", AppTestHelper.cell(journal, 0, R.id.moneyTransactionsListItemDescription));
    }

    @Test
    public void transactionScreenAddsTheMissingCategoryAndSavesUnderIt() {
        host = AppTestHelper.launch();
        MoneyTransactions journal = AppTestHelper.tab(host, MoneyTransactions.class);
        // Adding from the journal while no categories exist makes the transaction screen offer to
        // create one at once.
        TabActivity tab = AppTestHelper.addThroughCalculator(host, journal, "5");
        MoneyTransactionsDialog screen = AppTestHelper.tab(tab, MoneyTransactionsDialog.class);

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("There are no categories yet. Add one?", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestHelper.idle();
        Intent request = AppTestHelper.nextIntent(MoneyCategoriesDialog.class);
        MoneyCategoriesDialog dialog = AppTestHelper.start(MoneyCategoriesDialog.class, request);
        assertEquals(null, saveName(dialog, "Food"));
        // The result goes to the transaction screen inside its own tab host, and the new category
        // is then selected.
        AppTestHelper.returnResult(screen, request, dialog);
        Spinner categories = screen.findViewById(R.id.moneyTransactionsDialogCategorySpinner);
        assertEquals("Food", categories.getSelectedItem().toString());

        TextView amount = screen.findViewById(R.id.moneyTransactionsDialogAmountEdit);
        amount.setText("7");
        // Selecting the item after the only category opens the category dialog again; the amount
        // typed before must survive that round trip.
        categories.setSelection(1);
        AppTestHelper.idle();
        request = AppTestHelper.nextIntent(MoneyCategoriesDialog.class);
        dialog = AppTestHelper.start(MoneyCategoriesDialog.class, request);
        assertEquals(null, saveName(dialog, "Bread"));
        AppTestHelper.returnResult(screen, request, dialog);
        assertEquals("Bread", categories.getSelectedItem().toString());
        assertEquals("7", amount.getText().toString());

        screen.findViewById(R.id.moneyTransactionsDialogSaveButton).performClick();
        // Saving finishes the transaction screen's host, and resuming the main host shows the new
        // row under Bread.
        assertTrue(tab.isFinishing());
        AppTestHelper.resume(host);
        ListView list = journal.getListView();
        assertEquals("Bread", AppTestHelper.cell(list, 0, R.id.moneyTransactionsListItemCategory));
    }

    @Test
    public void withoutATypeTheListShowsTheErrorAndStaysEmpty() {
        // Built without an intent, so no type extra is given; the error alert shows and the list
        // stays empty.
        ActivityController<MoneyCategories> controller = Robolectric.buildActivity(MoneyCategories.class).setup();
        AppTestHelper.idle();
        assertEquals("No category type was given.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, controller.get().getListView().getCount());
        // Running the whole lifecycle checks that stop, restart and destroy also pass without a
        // type.
        controller.pause().stop().restart().resume().pause().stop().destroy();
    }

    @Test
    public void declinedCategoryOfferClosesTheTransactionScreen() {
        // Starting the transaction tab directly, with a result extra of 5 and no categories,
        // brings up the offer; declining it must close the screen.
        Intent intent = new Intent(AppTestHelper.app(), MoneyTransactionsTab.class).putExtra("result", 5d);
        Activity tab = AppTestHelper.start(MoneyTransactionsTab.class, intent);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestHelper.idle();
        assertTrue(tab.isFinishing());
    }
}
