/*
 * Sets up the database helper when the process starts and refreshes the home-screen widget on
 * demand. updateWidget builds RemoteViews for the widget layout and wires the plus button to the
 * calculator dialog and the report area to the main activity. It then fills a top number and a
 * bottom number, each picked by its own preference from balance or from income or outcome for a
 * week, month or year. Each value comes from ReportBuilder, is colored green or red, is followed
 * by the currency, and is pushed to every instance of the widget provider.
 */
package com.rensaria.application;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.rensaria.R;
import com.rensaria.activity.MoneyActivity;
import com.rensaria.activity.MoneyCalculatorDialog;
import com.rensaria.database.DBHelper;
import com.rensaria.database.ReportBuilder;
import com.rensaria.widget.MoneyWidgetProvider;

public class MoneyApplication extends Application {

    @Override
    public void onCreate() {
        // Calls DBHelper.getInstance with the application as context, so the helper is set up
        // before any activity or widget update asks for it.
        DBHelper.getInstance(this);
        super.onCreate();
    }

    public static void updateWidget(Context context) {
        // All widget settings and the currency come from default shared preferences, which are the
        // same store the adapters read.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, MoneyWidgetProvider.class);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.money_widget_layout);

        final Intent intent = new Intent(context, MoneyCalculatorDialog.class);
        // The START_FROM_CALC extra marks this launch as coming from the widget's plus button.
        intent.putExtra(Constants.START_FROM_CALC, true);

        // Request code 0 with FLAG_UPDATE_CURRENT means repeated updates reuse one PendingIntent
        // and refresh its extras instead of stacking copies.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.moneyWidgetPlusButton, pendingIntent);

        final Intent intent2 = new Intent(context, MoneyActivity.class);
        // A different request code and flags 0 keep this PendingIntent apart from the calculator
        // one. If a matching PendingIntent already exists, it is reused unchanged.
        pendingIntent = PendingIntent.getActivity(context, 1, intent2, 0);
        remoteViews.setOnClickPendingIntent(R.id.widgetReportLayout, pendingIntent);

        // If the top preference holds none of the listed values, data stays 0 and the top number
        // shows "0" with no color set here.
        double data = 0;

        // A missing key defaults to balance. Each branch re-reads the same preference, and because
        // the values are distinct at most one branch runs.
        if (prefs.getString(Constants.KEY_WIDGET_UP, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_BALANCE)) {
            data = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.BALANCE).getBalance();
            // The sign is shown by color rather than by a minus sign. A balance of -42.5 is drawn
            // red as "42.5", and a balance of zero counts as green.
            if (data >= 0) {
                remoteViews.setTextColor(R.id.widgetUpNumber, context.getResources().getColor(R.color.colorGreen));
            } else {
                remoteViews.setTextColor(R.id.widgetUpNumber, context.getResources().getColor(R.color.colorRed));
                data = -data;
            }
        } else if (prefs.getString(Constants.KEY_WIDGET_UP, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_INC_MONTH)) {
            // Income totals are always drawn green and outcome totals always red, whatever their
            // value, because only the balance branch checks the sign.
            data = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.MONTH).getIncome();
            remoteViews.setTextColor(R.id.widgetUpNumber, context.getResources().getColor(R.color.colorGreen));
        } else if (prefs.getString(Constants.KEY_WIDGET_UP, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_INC_WEEK)) {
            data = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.WEEK).getIncome();
            remoteViews.setTextColor(R.id.widgetUpNumber, context.getResources().getColor(R.color.colorGreen));
        } else if (prefs.getString(Constants.KEY_WIDGET_UP, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_INC_YEAR)) {
            data = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.YEAR).getIncome();
            remoteViews.setTextColor(R.id.widgetUpNumber, context.getResources().getColor(R.color.colorGreen));
        } else if (prefs.getString(Constants.KEY_WIDGET_UP, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_OUT_MONTH)) {
            data = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.MONTH).getOutcome();
            remoteViews.setTextColor(R.id.widgetUpNumber, context.getResources().getColor(R.color.colorRed));
        } else if (prefs.getString(Constants.KEY_WIDGET_UP, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_OUT_WEEK)) {
            data = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.WEEK).getOutcome();
            remoteViews.setTextColor(R.id.widgetUpNumber, context.getResources().getColor(R.color.colorRed));
        } else if (prefs.getString(Constants.KEY_WIDGET_UP, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_OUT_YEAR)) {
            data = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.YEAR).getOutcome();
            remoteViews.setTextColor(R.id.widgetUpNumber, context.getResources().getColor(R.color.colorRed));
        }

        // The bottom number repeats the top logic under KEY_WIDGET_BOTTOM. The two slots are
        // independent, so both can show the same figure, and each builds its own report.
        double data2 = 0;

        if (prefs.getString(Constants.KEY_WIDGET_BOTTOM, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_BALANCE)) {
            data2 = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.BALANCE).getBalance();
            if (data2 >= 0) {
                remoteViews.setTextColor(R.id.widgetBottomNumber, context.getResources().getColor(R.color.colorGreen));
            } else {
                remoteViews.setTextColor(R.id.widgetBottomNumber, context.getResources().getColor(R.color.colorRed));
                // The balance is negated after the color is chosen so the displayed amount has no
                // minus sign.
                data2 = -data2;
            }
        } else if (prefs.getString(Constants.KEY_WIDGET_BOTTOM, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_INC_MONTH)) {
            data2 = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.MONTH).getIncome();
            remoteViews.setTextColor(R.id.widgetBottomNumber, context.getResources().getColor(R.color.colorGreen));
        } else if (prefs.getString(Constants.KEY_WIDGET_BOTTOM, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_INC_WEEK)) {
            data2 = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.WEEK).getIncome();
            remoteViews.setTextColor(R.id.widgetBottomNumber, context.getResources().getColor(R.color.colorGreen));
        } else if (prefs.getString(Constants.KEY_WIDGET_BOTTOM, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_INC_YEAR)) {
            data2 = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.YEAR).getIncome();
            remoteViews.setTextColor(R.id.widgetBottomNumber, context.getResources().getColor(R.color.colorGreen));
        } else if (prefs.getString(Constants.KEY_WIDGET_BOTTOM, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_OUT_MONTH)) {
            data2 = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.MONTH).getOutcome();
            remoteViews.setTextColor(R.id.widgetBottomNumber, context.getResources().getColor(R.color.colorRed));
        } else if (prefs.getString(Constants.KEY_WIDGET_BOTTOM, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_OUT_WEEK)) {
            data2 = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.WEEK).getOutcome();
            remoteViews.setTextColor(R.id.widgetBottomNumber, context.getResources().getColor(R.color.colorRed));
        } else if (prefs.getString(Constants.KEY_WIDGET_BOTTOM, Constants.WIDGET_VALUE_BALANCE).equals(Constants.WIDGET_VALUE_OUT_YEAR)) {
            data2 = ReportBuilder.getInstance(context).buildReport(ReportBuilder.ReportType.YEAR).getOutcome();
            remoteViews.setTextColor(R.id.widgetBottomNumber, context.getResources().getColor(R.color.colorRed));
        }

        // Both numbers use the same currency suffix. With no currency saved, each text ends in a
        // space after the amount.
        remoteViews.setTextViewText(R.id.widgetUpNumber, FormatHelper.formatAmount(data) + " " + prefs.getString(Constants.KEY_CURRENCY, ""));
        remoteViews.setTextViewText(R.id.widgetBottomNumber, FormatHelper.formatAmount(data2) + " " + prefs.getString(Constants.KEY_CURRENCY, ""));
        // Updating through the ComponentName replaces the views on all widget instances of
        // MoneyWidgetProvider at once.
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    /**
     * Returns true when the mode preference is missing or equals "balance". Any other stored
     * value, such as "outcome", gives false, which matches the check in ReportListAdapter.
     */
    public static boolean isShowBalance(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_MODE, Constants.MODE_BALANCE).equals(Constants.MODE_BALANCE);
    }
}
