/*
 * Adds, changes, deletes and reads rows of the transactions table, and writes all of them to a CSV
 * file. Dates are stored as text in the yyyy-MM-dd HH:mm:ss pattern, which the report queries cut
 * down to a day with SQLite's DATE(), and are parsed back through FormatHelper.getDate. Each
 * database method takes the shared database from DBHelper, runs one statement inside a transaction
 * and closes the database in its finally block. SQL errors are logged, not thrown. One lazily
 * created instance holds the context and the date pattern.
 */
package com.rensaria.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rensaria.application.Constants;
import com.rensaria.application.FormatHelper;
import com.rensaria.model.Transaction;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class TransactionDao {
    private static final String TAG = TransactionDao.class.getSimpleName();

    /**
     * The table and column names are public so the report queries can build their SQL from them.
     */
    public static final String TRANSACTION_TABLE = "TRANSACTIONS";
    public static final String ID_COLUMN = "ID";
    public static final String CATEGORY_COLUMN = "CATEGORY_ID";
    public static final String AMOUNT_COLUMN = "AMOUNT";
    public static final String DESCRIPTION_COLUMN = "DESCRIPTION";
    public static final String DATE_COLUMN = "TRANSACTION_DATE";

    /**
     * The id is aliased to _id, the column name Android cursor adapters expect, and get reads it
     * back under that alias.
     */
    public static final String[] COLUMNS = new String[]{
            ID_COLUMN + " AS _id", CATEGORY_COLUMN, AMOUNT_COLUMN, DESCRIPTION_COLUMN, DATE_COLUMN};

    private SimpleDateFormat dateFormat;
    private Context context;

    private static TransactionDao instance;

    private TransactionDao(Context context) {
        this.context = context;
        // Year-first text keeps dates sortable as strings and readable by SQLite's date functions,
        // which the export's ORDER BY and the reports' DATE() filters rely on.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Keeps the first context passed in; later arguments are ignored.
     */
    public static TransactionDao getInstance(Context context){
        if (instance == null) {
            instance = new TransactionDao(context);
        }

        return instance;
    }

    /**
     * Inserts one row built from the transaction's fields; the id is not put into the values.
     * insertOrThrow sends a failed insert to the catch, where it is only logged and the caller
     * gets no signal.
     */
    public void add(Transaction exp) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(CATEGORY_COLUMN, exp.getCategoryId());
        cv.put(AMOUNT_COLUMN, exp.getAmount());
        cv.put(DESCRIPTION_COLUMN, exp.getDescription());
        cv.put(DATE_COLUMN, dateFormat.format(exp.getTransactionDate()));

        try {
            db.beginTransaction();
            db.insertOrThrow(TRANSACTION_TABLE, null, cv);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "insert expense failed!");
        } finally {
            db.endTransaction();
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns true once the update runs without an SQLException, even when no row has the given
     * id, because the affected-row count from db.update is not checked.
     */
    public boolean update(int id, Transaction exp) {
        boolean isSuccess = false;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(CATEGORY_COLUMN, exp.getCategoryId());
        cv.put(AMOUNT_COLUMN, exp.getAmount());
        cv.put(DESCRIPTION_COLUMN, exp.getDescription());
        cv.put(DATE_COLUMN, dateFormat.format(exp.getTransactionDate()));

        try {
            db.beginTransaction();
            db.update(TRANSACTION_TABLE, cv, ID_COLUMN + "=?", new String[]{id + ""});
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (SQLException e) {
            Log.e(TAG, "edit expense failed!");
        } finally {
            db.endTransaction();
            if (db != null) {
                db.close();
            }
        }

        return isSuccess;
    }

    /**
     * Deleting an id that does not exist removes nothing and raises no error.
     */
    public void delete(int id) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();

        try {
            db.beginTransaction();
            db.delete(TRANSACTION_TABLE, ID_COLUMN + "=?", new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "delete expense failed!");
        } finally {
            db.endTransaction();
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns null when no row has the id or when the query fails.
     */
    public Transaction get(int id){
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor cur = null;
        Transaction exp = null;

        try{
            db.beginTransaction();

            // COLUMNS aliases the id to _id, so it is read below under that name rather than
            // ID_COLUMN.
            cur = db.query(TRANSACTION_TABLE, COLUMNS, ID_COLUMN + "=?",
                    new String[]{id + ""}, null, null, null);

            if(cur.moveToFirst())
            {
                exp = new Transaction();
                exp.setId(cur.getInt(cur.getColumnIndex("_id")));
                exp.setCategoryId(cur.getInt(cur.getColumnIndex(CATEGORY_COLUMN)));
                exp.setAmount(cur.getDouble(cur.getColumnIndex(AMOUNT_COLUMN)));
                exp.setDescription(cur.getString(cur.getColumnIndex(DESCRIPTION_COLUMN)));
                exp.setTransactionDate(FormatHelper.getDate(cur.getString(cur.getColumnIndex(DATE_COLUMN))));
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "get expense by id failed!");
        } finally {
            db.endTransaction();
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return exp;
    }

    /**
     * Writes every transaction, newest first, as CSV to the named file under Constants.PATH,
     * creating the directory if needed. The file is created or overwritten before the query runs,
     * so with no rows it stays empty, with no header.
     */
    public void export(String file) {
        BufferedWriter out = null;
        SQLiteDatabase db = null;
        Cursor cur = null;

        try {
            File dir = new File(Constants.PATH);
            dir.mkdirs();

            File f = new File(dir, file);
            out = new BufferedWriter(new FileWriter(f));

            db = DBHelper.getInstance(context).getWritableDatabase();

            // The column names are written out here instead of taken from the constants; the
            // category name and type come through the LEFT JOIN, so a transaction without a
            // category row gives NULL for both.
            String sql = "SELECT T.ID AS _id, C.NAME, C.CATEGORY_TYPE, T.AMOUNT, T.DESCRIPTION, T.TRANSACTION_DATE" +
                    " FROM TRANSACTIONS AS T LEFT JOIN CATEGORY AS C" +
                    " ON T.CATEGORY_ID=C.ID ORDER BY T.TRANSACTION_DATE DESC";

            cur = db.rawQuery(sql, null);

            if (cur.moveToFirst()) {
                // The header is written only when at least one row exists.
                out.write("Тип, Категория, Сумма, Описание, Дата\n");

                // All rows are gathered in one buffer and written with a single call after the
                // loop.
                StringBuffer sb = new StringBuffer();

                do {
                    sb.append(cur.getInt(cur.getColumnIndex("CATEGORY_TYPE")));
                    sb.append(",");
                    sb.append(csvField(cur.getString(cur.getColumnIndex("NAME"))));
                    sb.append(",");
                    sb.append(cur.getDouble(cur.getColumnIndex(TransactionDao.AMOUNT_COLUMN)));
                    sb.append(",");
                    sb.append(csvField(cur.getString(cur.getColumnIndex(TransactionDao.DESCRIPTION_COLUMN))));
                    sb.append(",");
                    // The stored text is parsed and formatted again with the same pattern, so
                    // every date is written as yyyy-MM-dd HH:mm:ss whatever form
                    // FormatHelper.getDate accepts.
                    sb.append(dateFormat.format(FormatHelper.getDate(cur.getString(cur.getColumnIndex(TransactionDao.DATE_COLUMN)))));
                    sb.append('\n');
                } while (cur.moveToNext());

                out.write(sb.toString());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The cursor and the database are closed first; the writer is flushed and closed last,
            // in its own try, so a failure there is only printed.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }

            if (db != null) {
                db.close();
            }

            // the writer is null when the output file could not be opened
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Quotes a text field that holds a comma, a quote or a line break, doubling its quotes, so it
     * stays one CSV field.
     */
    private static String csvField(String s) {
        // (?s) lets the dot match line breaks, so a line break anywhere in the value is caught.
        // For example, a,b becomes "a,b" and say "hi" becomes "say ""hi""", while null and plain
        // text pass through unchanged.
        return s != null && s.matches("(?s).*[,\"\r\n].*") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }
}
