package com.rensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;

import com.rensaria.database.CategoryDao;
import com.rensaria.database.DBHelper;
import com.rensaria.database.ReportBuilder;
import com.rensaria.database.TransactionDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Resets the process-wide singletons and follows the intents that the app itself starts.
 */
public class AppTestHelper {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets the singletons and the database of an earlier test. */
    static void reset() {
        for (Class<?> c : new Class<?>[] {DBHelper.class, CategoryDao.class, TransactionDao.class, ReportBuilder.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        app().deleteDatabase("smdb");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that the app started last, checked to open the given activity. */
    static Intent nextIntent(Class<? extends Activity> expected) {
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
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that the host's current tab shows. */
    static <T extends Activity> T tab(TabActivity host, Class<T> expected) {
        idle();
        Activity current = host.getLocalActivityManager().getCurrentActivity();
        assertEquals(expected, current.getClass());
        return expected.cast(current);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Opens the app from the launcher with the lock off and returns the journal tab's host. */
    static TabActivity launch() {
        start(com.rensaria.activity.MoneyActivity.class, new Intent(Intent.ACTION_MAIN));
        return next(com.rensaria.activity.MoneyTab.class);
    }
}
