/*
 * Helpers for Robolectric tests that drive the app through its real activities. reset clears the
 * singletons' static instance fields and deletes the database file, so each test starts empty.
 * start sets up an activity and records its controller, which pause, resume and returnResult later
 * need, so these only work on activities started through start. next and nextIntent take the
 * intent that the app started last and check its target, letting a test follow the app's own
 * navigation. returnResult and contextMenu replay the result and context-menu paths step by step.
 */
package com.rensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ComponentCaller;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaria.activity.MoneyActivity;
import com.rensaria.activity.MoneyCalculatorDialog;
import com.rensaria.activity.MoneyTab;
import com.rensaria.activity.MoneyTransactionsTab;
import com.rensaria.database.CategoryDao;
import com.rensaria.database.DBHelper;
import com.rensaria.database.ReportBuilder;
import com.rensaria.database.TransactionDao;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Resets the process-wide singletons and follows the intents that the app itself starts.
 */
public class AppTestHelper {

    /**
     * Maps each activity built by start to its controller. Passing pause or resume an activity
     * built elsewhere gets null here and fails with a NullPointerException.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets the singletons and the database of an earlier test. */
    static void reset() {
        // The field named instance in each class is set to null by reflection, so a singleton
        // built in an earlier test is not reused.
        for (Class<?> c : new Class<?>[] {DBHelper.class, CategoryDao.class, TransactionDao.class, ReportBuilder.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        app().deleteDatabase("smdb");
        controllers.clear();
    }

    static void idle() {
        // Runs the tasks posted to the main looper, so clicks, dialogs and tab changes queued by
        // the app take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that the app started last, checked to open the given activity. */
    static Intent nextIntent(Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once, oldest first.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that the app started last, as Android would. */
    static <T extends Activity> T next(Class<T> expected) {
        return start(expected, nextIntent(expected));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // already on screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Pauses a started activity, as when another one covers it. */
    static void pause(Activity activity) {
        controllers.get(activity).pause();
        idle();
    }

    /** Resumes it again, as when the covering one closes. */
    static void resume(Activity activity) {
        controllers.get(activity).resume();
        idle();
    }

    /** The activity that the host's current tab shows. */
    static <T extends Activity> T tab(TabActivity host, Class<T> expected) {
        idle();
        // The LocalActivityManager holds the embedded activity that the TabHost started for the
        // current tab.
        Activity current = host.getLocalActivityManager().getCurrentActivity();
        assertEquals(expected, current.getClass());
        return expected.cast(current);
    }

    /**
     * Hands the result of a finished activity back to the one that started it for a result, as
     * Android does: through the tab host when the caller is a tab, with the host paused meanwhile.
     */
    static void returnResult(Activity caller, Intent request, Activity finished) {
        // For a tab, the result is dispatched to its parent host, which routes it to the child by
        // the child's embedded id.
        Activity top = caller.getParent() != null ? caller.getParent() : caller;
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        // Looks up the request code that the request intent was started with, as recorded by the
        // instrumentation shadow, so the result carries the same code.
        Object target = ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, request));
        assertTrue(finished.isFinishing());
        // The host is paused before delivery and resumed after it, the order in which a covered
        // activity gets a result.
        pause(top);
        ReflectionHelpers.callInstanceMethod(top, "dispatchActivityResult",
            ClassParameter.from(String.class, caller == top ? null : ReflectionHelpers.getField(caller, "mEmbeddedID")),
            ClassParameter.from(int.class, ReflectionHelpers.getField(target, "requestCode")),
            ClassParameter.from(int.class, shadowOf(finished).getResultCode()),
            ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()),
            ClassParameter.from(ComponentCaller.class, null),
            ClassParameter.from(String.class, "test"));
        resume(top);
    }

    /** Long-presses a list row and picks an item of the context menu that opens. */
    static void contextMenu(ListView list, int position, int itemId) {
        // getChildAt counts from the first visible row, so the position is shifted by
        // getFirstVisiblePosition; a row scrolled off screen gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row.performLongClick());
        idle();
        // The context menu appears as the latest AlertDialog, whose list items are the MenuItems.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
                shadowOf(items).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no such menu item");
    }

    /** Opens the app from the launcher with the lock off and returns the journal tab's host. */
    static TabActivity launch() {
        start(MoneyActivity.class, new Intent(Intent.ACTION_MAIN));
        return next(MoneyTab.class);
    }

    /** Journal Add, the calculator with these keys, Done: the new transaction's screen. */
    static TabActivity addThroughCalculator(TabActivity host, Activity journal, String keys) {
        journal.findViewById(R.id.moneyTransactionsAddButton).performClick();
        pause(host);
        MoneyCalculatorDialog calc = next(MoneyCalculatorDialog.class);
        press(calc, keys);
        calc.findViewById(R.id.moneyCalcDone).performClick();
        assertTrue(calc.isFinishing());
        return next(MoneyTransactionsTab.class);
    }

    /** Presses the calculator's keys by their labels and returns its expression. */
    static String press(MoneyCalculatorDialog calc, String keys) {
        // Each character's index in labels picks the id at the same index in ids. For example, '5'
        // is index 5, ',' is 10 for the dot key and '=' is 15 for the result key. A character
        // outside labels gives index -1 and an ArrayIndexOutOfBoundsException.
        String labels = "0123456789,+-*/=";
        int[] ids = {R.id.moneyCalc0, R.id.moneyCalc1, R.id.moneyCalc2, R.id.moneyCalc3, R.id.moneyCalc4, R.id.moneyCalc5,
            R.id.moneyCalc6, R.id.moneyCalc7, R.id.moneyCalc8, R.id.moneyCalc9, R.id.moneyCalcDot, R.id.moneyCalcPlus,
            R.id.moneyCalcMinus, R.id.moneyCalcMult, R.id.moneyCalcDiv, R.id.moneyCalcResult};
        for (char key : keys.toCharArray()) {
            calc.findViewById(ids[labels.indexOf(key)]).performClick();
        }
        return ((TextView) calc.findViewById(R.id.moneyCalcExpression)).getText().toString();
    }

    /** The text of a view in a list row as the app's adapter binds it; null when the row lacks it. */
    static String cell(ListView list, int position, int id) {
        // getView with no recycled view builds a fresh row, so this also works for rows that are
        // not on screen.
        TextView view = list.getAdapter().getView(position, null, list).findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
