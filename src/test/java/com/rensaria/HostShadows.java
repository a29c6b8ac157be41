/*
 * Robolectric shadows that let the real TabActivity, TabHost and ActivityGroup code run, so tabs
 * start real child activities that tests can reach. ParentActivity makes getParent and finish see
 * the parent that a tab host sets in the activity's field, and the group and tab-activity shadows
 * inherit that. The last two shadows answer a sandbox check during activity launch and forward
 * widget updates to every placed widget.
 */
package com.rensaria;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shadows of the host's stand-in (Robolectric), listed in robolectric.properties. The empty ones
 * replace Robolectric's fake tabs, so Android's own TabHost starts the child activities.
 */
public class HostShadows {

    /** getParent() also sees the parent that a tab host sets. */
    @Implements(Activity.class)
    public static class ParentActivity extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            Activity parent = super.getParent();
            // When the shadow's parent is null, this reads the activity's mParent field by
            // reflection.
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
        }

        /** As in Activity.finish, a tab's finish closes its host instead. */
        @Implementation
        protected void finish() {
            Activity parent = getParent();
            if (parent == null) {
                super.finish();
            } else {
                // A child's finish goes to the host's finishFromChild, so a save or a declined
                // offer inside a tab closes the whole host, as CategoriesTest expects.
                parent.finishFromChild(realActivity);
            }
        }
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ParentActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Its real code throws inside ActivityThread.performLaunchActivity under Robolectric. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandboxActivity {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /**
     * Robolectric keeps the placed widgets per context and drops an update by provider; this one
     * reaches every widget placed through the application, as the system service does.
     */
    @Implements(AppWidgetManager.class)
    public static class ForwardingAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            AppWidgetManager placed = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
            // Looks up every widget id placed for the provider through the application's manager
            // and updates them all with the same views.
            placed.updateAppWidget(placed.getAppWidgetIds(provider), views);
        }
    }
}
