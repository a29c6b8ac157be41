/*
 * Builds income and outcome summaries from the transactions table for the report screens. The
 * public buildReport(ReportType) turns a report type into a date range that ends today and passes
 * it to the private range query, which sums amounts grouped by the joined category's type.
 * getBalance runs the same sum with no date filter. The list variant groups one type's sums by
 * category and divides each by that type's total from the range query to get a percentage. Each
 * query method takes the shared database from DBHelper, works inside a transaction and closes the
 * database in its finally block, so no connection is held between calls.
 */
package com.rensaria.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rensaria.R;
import com.rensaria.application.Constants;
import com.rensaria.application.FormatHelper;
import com.rensaria.model.DetailReportItem;
import com.rensaria.model.ReportItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportBuilder {
    /**
     * Selects the period a report covers: BALANCE covers all transactions whatever their date, and
     * the others run from the start of the current day, week, month or year up to today.
     */
    public enum ReportType {
        BALANCE,
        DAY,
        WEEK,
        MONTH,
        YEAR
    }

    private Context context;

    private static final String TAG = ReportBuilder.class.getSimpleName();
    /**
     * Date-only pattern that matches the text SQLite's DATE() returns, so the BETWEEN bounds
     * compare as plain strings against DATE(transaction date); both bounds are inclusive, so a
     * range from a day to the same day covers that whole day.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static ReportBuilder instance;

    private ReportBuilder(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one shared instance that keeps the first context passed in; later calls
     * return that instance and ignore their argument.
     */
    public static ReportBuilder getInstance(Context context){
        if (instance == null) {
            instance = new ReportBuilder(context);
        }

        return instance;
    }

    public ReportItem buildReport(ReportType type) {
        ReportItem report = null;
        // Both calendars start at the current moment and only the from side is moved back, so
        // every dated range ends today.
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();

        switch (type) {
            case BALANCE:
                report = getBalance();
                break;
            case DAY:
                // DAY passes the same Calendar object as both ends, which the range method detects
                // by reference so it prints a single date instead of a span.
                report = buildReport(from, from, context.getString(R.string.reportBuilder_dayText));
                break;
            case WEEK:
                // The week runs from this week's Monday, whatever day the locale starts it on.
                from.setFirstDayOfWeek(Calendar.MONDAY);
                from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                report = buildReport(from, to, context.getString(R.string.reportBuilder_weekText));
                break;
            case MONTH:
                // Day 1 of the current month; for example, on the 17th the range covers the 1st
                // through the 17th.
                from.set(Calendar.DAY_OF_MONTH, 1);
                report = buildReport(from, to, context.getString(R.string.reportBuilder_monthText));
                break;
            case YEAR:
                // DAY_OF_YEAR 1 is January 1 of the current year.
                from.set(Calendar.DAY_OF_YEAR, 1);
                report = buildReport(from, to, context.getString(R.string.reportBuilder_yearText));
                break;
        }

        return report;
    }

    /**
     * Sums amounts per category type for the inclusive range [from, to], comparing only the date
     * part, and fills a ReportItem with income, outcome, name, range bounds and a display span. It
     * returns null if an SQLException is thrown before the item is created, and a partly filled
     * item if one is thrown after that.
     */
    private ReportItem buildReport(Calendar from, Calendar to, String name) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor cur = null;
        ReportItem item = null;

        try {
            db.beginTransaction();

            // The LEFT JOIN keeps transactions whose category row is missing; they fall into a
            // separate group with a NULL type.
            String sql = "SELECT SUM(T." + TransactionDao.AMOUNT_COLUMN + ") AS " + TransactionDao.AMOUNT_COLUMN +
                        ", C." + CategoryDao.TYPE_COLUMN +
                        " FROM " + TransactionDao.TRANSACTION_TABLE + " AS T" +
                        " LEFT JOIN " + CategoryDao.CATEGORY_TABLE + " AS C" +
                        " ON T." + TransactionDao.CATEGORY_COLUMN + "=C." + CategoryDao.ID_COLUMN +
                        " WHERE DATE(T." + TransactionDao.DATE_COLUMN + ")" +" BETWEEN '" + sdf.format(from.getTime()) +
                        "' AND '" + sdf.format(to.getTime()) +
                        "' GROUP BY C." + CategoryDao.TYPE_COLUMN;

            Log.i(TAG, sql + " from = " + sdf.format(from.getTime()) + " to = " + sdf.format(to.getTime()));

            cur = db.rawQuery(sql, null);
            item = new ReportItem();

            // category type 1 is income, -1 is outcome
            while (cur.moveToNext()) {
                // GROUP BY yields at most one row per type, so each setter runs at most once, and
                // a type with no transactions in the range never has its field set.
                if (cur.getInt(cur.getColumnIndex(CategoryDao.TYPE_COLUMN)) == Constants.TYPE_INCOME) {
                    item.setIncome(cur.getDouble(cur.getColumnIndex(TransactionDao.AMOUNT_COLUMN)));
                } else if (cur.getInt(cur.getColumnIndex(CategoryDao.TYPE_COLUMN)) == Constants.TYPE_OUTCOME){
                    item.setOutcome(cur.getDouble(cur.getColumnIndex(TransactionDao.AMOUNT_COLUMN)));
                }
            }

            item.setName(name);
            item.setFrom(from.getTime());
            item.setTo(to.getTime());

            String delta;

            // This is a reference comparison, true only for the DAY report, which passes one
            // Calendar as both ends. The other types pass two objects even when both fall on the
            // same date, so WEEK on a Monday still prints a span.
            if (from == to) {
                delta = FormatHelper.formatReportDate(from.getTime());
            } else {
                delta = FormatHelper.formatReportDate(from.getTime()) + "-" + FormatHelper.formatReportDate(to.getTime());
            }

            item.setDelta(delta);

            // Only reads happen here; marking the transaction successful makes endTransaction
            // commit instead of rolling back.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "buildReport failed!");
        } finally {
            db.endTransaction();
            cur.close();
            if (db != null) {
                db.close();
            }
        }

        return item;
    }

    /**
     * Runs the four dated reports in the order day, week, month, year. Each call opens and closes
     * the database on its own, and a call that fails can add a null entry.
     */
    public List<ReportItem> buildReportList() {
        List<ReportItem> lst = new ArrayList<ReportItem>();

        lst.add(buildReport(ReportType.DAY));
        lst.add(buildReport(ReportType.WEEK));
        lst.add(buildReport(ReportType.MONTH));
        lst.add(buildReport(ReportType.YEAR));

        return lst;
    }

    /**
     * Totals income and outcome over all transactions and names the item by whether income covers
     * outcome; unlike the dated reports, it sets no range and no delta.
     */
    private ReportItem getBalance() {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor cur = null;
        ReportItem item = null;

        try {
            item = new ReportItem();
            db.beginTransaction();

            String sql = "SELECT SUM(T." + TransactionDao.AMOUNT_COLUMN + ") AS " + TransactionDao.AMOUNT_COLUMN +
                    ", C." + CategoryDao.TYPE_COLUMN +
                    " FROM " + TransactionDao.TRANSACTION_TABLE + " AS T" +
                    " LEFT JOIN " + CategoryDao.CATEGORY_TABLE + " AS C" +
                    " ON T." + TransactionDao.CATEGORY_COLUMN + "=C." + CategoryDao.ID_COLUMN +
                    " GROUP BY C." + CategoryDao.TYPE_COLUMN;

            cur = db.rawQuery(sql, null);

            while (cur.moveToNext()) {
                if (cur.getInt(cur.getColumnIndex(CategoryDao.TYPE_COLUMN)) == Constants.TYPE_INCOME) {
                    item.setIncome(cur.getDouble(cur.getColumnIndex(TransactionDao.AMOUNT_COLUMN)));
                } else if (cur.getInt(cur.getColumnIndex(CategoryDao.TYPE_COLUMN)) == Constants.TYPE_OUTCOME){
                    item.setOutcome(cur.getDouble(cur.getColumnIndex(TransactionDao.AMOUNT_COLUMN)));
                }
            }

            // A zero difference counts as the non-negative case: income 500 and outcome 500 give
            // sub 0, which picks the gt text.
            double sub = item.getIncome() - item.getOutcome();

            if (sub >= 0) {
                item.setName(context.getString(R.string.reportBuilder_gtText));
            }else{
                item.setName(context.getString(R.string.reportBuilder_ltText));
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "buildReport failed!");
        } finally {
            db.endTransaction();
            cur.close();
            if (db != null) {
                db.close();
            }
        }

        return item;
    }

    /**
     * Lists per-category sums for one category type in [from, to], largest first, each with its
     * share of that type's total for the same range. The totals come from a separate call to the
     * range query, which opens and closes the database before this method opens it again.
     */
    public List<DetailReportItem> buildReport(Date from, Date to, int type) {
        Calendar f = Calendar.getInstance();
        Calendar t = Calendar.getInstance();

        f.setTime(from);
        t.setTime(to);

        // Only the income and outcome totals of this item are read below.
        ReportItem balance = buildReport(f, t, "Balance");

        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor cur = null;
        List<DetailReportItem> lst = null;

        try {
            lst = new ArrayList<DetailReportItem>();
            db.beginTransaction();

            // Filters on the category type and groups by category id, so two categories that share
            // a name stay separate rows; the rows are sorted by summed amount, largest first.
            String sql = "SELECT SUM(T." + TransactionDao.AMOUNT_COLUMN + ") AS " + TransactionDao.AMOUNT_COLUMN +
                    ", C." + CategoryDao.NAME_COLUMN +
                    " FROM " + TransactionDao.TRANSACTION_TABLE + " AS T" +
                    " LEFT JOIN " + CategoryDao.CATEGORY_TABLE + " AS C" +
                    " ON T." + TransactionDao.CATEGORY_COLUMN + "=C." + CategoryDao.ID_COLUMN +
                    " WHERE DATE(T." + TransactionDao.DATE_COLUMN + ")" +" BETWEEN '" + sdf.format(from.getTime()) +
                    "' AND '" + sdf.format(to.getTime()) +
                    "' AND " + CategoryDao.TYPE_COLUMN + "=" + type +
                    " GROUP BY C." + CategoryDao.ID_COLUMN +
                    " ORDER BY " + TransactionDao.AMOUNT_COLUMN + " DESC";

            Log.i(TAG, sql + " from = " + sdf.format(from.getTime()) + " to = " + sdf.format(to.getTime()));

            cur = db.rawQuery(sql, null);

            while (cur.moveToNext()){
                DetailReportItem item = new DetailReportItem();
                item.setCategory(cur.getString(cur.getColumnIndex(CategoryDao.NAME_COLUMN)));
                item.setAmount(cur.getDouble(cur.getColumnIndex(TransactionDao.AMOUNT_COLUMN)));

                // The percent is this category's share of the range total; for example, 150 out of
                // an income total of 600 gives 25.0. A type that equals neither constant leaves
                // the percent unset.
                if (type == Constants.TYPE_INCOME) {
                    item.setPercent(item.getAmount() / balance.getIncome() * 100);
                } else if (type == Constants.TYPE_OUTCOME) {
                    item.setPercent(item.getAmount() / balance.getOutcome() * 100);
                }

                lst.add(item);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "buildReport failed!");
        } finally {
            db.endTransaction();
            cur.close();
            if (db != null) {
                db.close();
            }
        }

        return lst;
    }
}
