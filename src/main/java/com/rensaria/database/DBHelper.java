/*
 * Opens the app's SQLite database "smdb" at version 1 through one shared SQLiteOpenHelper. The
 * schema comes from raw resource scripts read line by line. An upgrade runs the alter script and
 * then the create script, and foreign key enforcement is switched on each time the database opens.
 */
package com.rensaria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rensaria.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper instance;
    private static final String TAG = DBHelper.class.getSimpleName();
    private final Context ctx;
    private static final String DATABASE_NAME = "smdb";
    private static final int DATABASE_VERSION = 1;

    /**
     * Synchronized so that concurrent first calls create only one helper; the first context passed
     * is the one kept.
     */
    public static synchronized DBHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new DBHelper(ctx);
        }
        return instance;
    }

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    ctx.getResources().openRawResource(R.raw.create)))) {
            // one SQL statement per line
            String line;

            while ((line = br.readLine()) != null) {
                // Each line goes to execSQL as it is, so every statement must fit on one line. An
                // IOException is logged and leaves the schema only partly built.
                db.execSQL(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "onCreate exception!");
            e.printStackTrace();
        }
        Log.i(TAG, "Creating database");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(ctx.getResources().openRawResource(R.raw.alter)))) {
            String line;
            while ((line = br.readLine()) != null) {
                db.execSQL(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "onUpgrade exception!");
            e.printStackTrace();
        }
        // After the alter script, the create script runs on the same database.
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
              // Set on every open, before super.onOpen, because SQLite leaves foreign key
              // enforcement off for each connection by default.
              db.execSQL("PRAGMA foreign_keys=ON;");
        super.onOpen(db);
    }

}
