/*
 * Holds the shared names used across the app: intent extra keys, preference keys and values,
 * widget choices, the two category type codes, the two display modes, and the export directory.
 * Readers compare preference values with equals, so the strings here must match exactly what the
 * settings screens store.
 */
package com.rensaria.application;

import android.os.Environment;

public class Constants {

    // keys

    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String CATEGORY = "category";
    public static final String EDIT_CATEGORY_ID = "EDIT_CATEGORY_ID";
    public static final String TRANSACTION_ID = "TRANSACTION_ID";
    public static final String TYPE = "TYPE";
    public static String KEY_USE_PASSWORD = "usePassword";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_WIDGET_UP = "widgetUp";
    public static final String KEY_WIDGET_BOTTOM = "widgetBottom";
    public static final String KEY_MODE = "mode";
    public static final String KEY_MORE = "more";

    public static final String KEY_CATEGORIES = "categories";

    /**
     * This holds the same text as MODE_BALANCE but serves as a value of the widget keys, not of
     * KEY_MODE.
     */
    public static final String WIDGET_VALUE_BALANCE = "balance";

    /**
     * Each widget value names a report period and a side. Income values are drawn green in the
     * widget and outcome values red.
     */
    public static final String WIDGET_VALUE_INC_WEEK = "income-week";
    public static final String WIDGET_VALUE_INC_MONTH = "income-month";
    public static final String WIDGET_VALUE_INC_YEAR = "income-year";

    public static final String WIDGET_VALUE_OUT_WEEK = "outcome-week";
    public static final String WIDGET_VALUE_OUT_MONTH = "outcome-month";
    public static final String WIDGET_VALUE_OUT_YEAR = "outcome-year";

    public static final String RESULT = "result";
    /**
     * updateWidget sets this extra to true on the intent behind the widget's plus button.
     */
    public static final String START_FROM_CALC = "startActivityFromCalc";

    // market

    public static final String MARKET_URL = "https://play.google.com/store/apps/details?id=net.alarm.activity";

    // types

    public static final int TYPE_OUTCOME = -1;
    /**
     * The type codes are signed, -1 for outcome and 1 for income. They are read from the
     * CATEGORY_TYPE column and matched in the adapters' switch statements.
     */
    public static final int TYPE_INCOME = 1;

    // modes

    public static final String MODE_BALANCE = "balance";
    public static final String MODE_OUTCOME = "outcome";

    // paths

    public static final String PATH = Environment.getExternalStorageDirectory().toString() + "/RensaRia/";
}
