/*
 * Reads and writes rows of the CATEGORY table for the Category model, and builds a spinner adapter
 * from them. One shared instance keeps the first Context it is given. Each query or write method
 * gets the writable database from the DBHelper singleton, works inside a database transaction, and
 * closes the database in its finally block, so no connection is held between calls. SQLExceptions
 * are caught and logged, not thrown, so callers see a failure only as a null result, a false
 * return, or nothing at all.
 */
package com.rensaria.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.rensaria.R;
import com.rensaria.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao {
    /**
     * Kept from the first getInstance call; used to reach the database and to load the placeholder
     * string resource.
     */
    private Context context;

    /**
     * Cached by getCategoriesAdapter; it holds the list from the last rebuild, whatever type that
     * rebuild was for.
     */
    private ArrayAdapter<Category> categoryAdapter;

    private static CategoryDao instance;

    private CategoryDao(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns the single shared instance; once it exists, the ctx given to later calls is ignored.
     */
    public static CategoryDao getInstance(Context ctx) {
        if (instance == null) {
            instance = new CategoryDao(ctx);
        }
        return instance;
    }

    private static final String TAG = CategoryDao.class.getSimpleName();

    public static final String CATEGORY_TABLE = "CATEGORY";
    //Columns:
    public static final String ID_COLUMN = "ID";
    public static final String NAME_COLUMN = "NAME";
    public static final String TYPE_COLUMN = "CATEGORY_TYPE";

    /**
     * ID is aliased to _id, the column name Android cursor adapters expect, so the readers below
     * must look up "_id" rather than ID_COLUMN.
     */
    public static final String[] COLUMNS = {ID_COLUMN + " AS _id", NAME_COLUMN, TYPE_COLUMN};


    public void add(Category category) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(NAME_COLUMN, category.getName());
        cv.put(TYPE_COLUMN, category.getTypeInt());
        try {
            db.beginTransaction();
            // insertOrThrow raises SQLException when the insert fails, so control skips
            // setTransactionSuccessful and endTransaction rolls the insert back; the caller gets
            // no signal either way.
            db.insertOrThrow(CATEGORY_TABLE, null, cv);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "insert category failed!");
        } finally {
            db.endTransaction();
            if (db != null) db.close();
        }
    }

    /**
     * The name and the type are written. The result is true whenever no
     * SQLException occurs, even if no row has this id.
     */
    public boolean update(int id, Category category) {
        boolean isSuccess = false;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(NAME_COLUMN, category.getName());
        cv.put(TYPE_COLUMN, category.getTypeInt());
        try {
            db.beginTransaction();
            db.update(CATEGORY_TABLE, cv, ID_COLUMN + "=?",
                    new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
            // Reached only if update did not throw; the count of changed rows is ignored.
            isSuccess = true;
        } catch (SQLException e) {
            Log.e(TAG, "edit category failed!");
        } finally {
            db.endTransaction();
            if (db != null) db.close();
        }
        return isSuccess;
    }

    public void delete(int id){
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        try {
            // Both deletes share this transaction, so if either throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back, leaving both tables as they were.
            db.beginTransaction();

            // transactions of this category are removed first
            db.delete(TransactionDao.TRANSACTION_TABLE, TransactionDao.CATEGORY_COLUMN +
                    "=?", new String[]{String.valueOf(id)});

            db.delete(CATEGORY_TABLE, ID_COLUMN + "=?",
                    new String[]{String.valueOf(id)});

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "delete category failed!");
        } finally {
            db.endTransaction();
            if (db != null) db.close();
        }

    }

    /**
     * Returns null when no row has this id or the query fails.
     */
    public Category get(int id){
        Category category = null;
        Cursor cursor = null;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        try {
            db.beginTransaction();
            cursor = db.query(CATEGORY_TABLE, COLUMNS,
                    ID_COLUMN  + "=?",
                    new String[] {String.valueOf(id)},
                    null, null, null);

            if (cursor.moveToFirst()) {
                category = new Category();
                // The cursor has no column named ID because of the _id alias in COLUMNS.
                category.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                category.setName(cursor.getString(cursor.getColumnIndex(CategoryDao.NAME_COLUMN)));
                category.setType(cursor.getInt(cursor.getColumnIndex(CategoryDao.TYPE_COLUMN)));
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "get category by id failed!");
        } finally {
            db.endTransaction();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) db.close();
        }
        return category;
    }

    /**
     * Matches the name exactly. If several rows share the name, the first row the cursor yields is
     * returned, since no order is given. Returns null if none match.
     */
    public Category getByName(String name){
        Category category = null;
        Cursor cursor = null;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        try {
            db.beginTransaction();
            cursor = db.query(CATEGORY_TABLE, COLUMNS,
                    NAME_COLUMN  + "=?",
                    new String[] {name},
                    null, null, null);

            if (cursor.moveToFirst()) {
                category = new Category();
                category.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                category.setName(cursor.getString(cursor.getColumnIndex(CategoryDao.NAME_COLUMN)));
                category.setType(cursor.getInt(cursor.getColumnIndex(CategoryDao.TYPE_COLUMN)));
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "get category by name failed!");
        } finally {
            db.endTransaction();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) db.close();
        }
        return category;
    }

    /**
     * Deletes every category of the given type in one statement and returns true unless an
     * SQLException occurs, even when no row matched. Unlike delete, it removes no rows from the
     * transaction table.
     */
    public boolean clearByType(int type) {
        boolean isSuccess = false;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(CATEGORY_TABLE, TYPE_COLUMN + "=?", new String[]{String.valueOf(type)});
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (SQLException e) {
            Log.e(TAG, "delete categories by type failed!");
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (db != null) db.close();
        }
        return isSuccess;
    }

    /**
     * The adapter is rebuilt only when none is cached or reload is true. Otherwise the cached
     * adapter is returned even if it was built for another type, so a caller switching type must
     * pass reload as true.
     */
    public ArrayAdapter<Category> getCategoriesAdapter(boolean reload, int type) {
        if(categoryAdapter == null || reload) {
            List<Category> categories = getAllByType(type);
            if (categories != null) {
                categoryAdapter = new ArrayAdapter<Category>(context,
                        android.R.layout.simple_spinner_item,
                        categories);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            }
        }
        return categoryAdapter;

    }

    /**
     * Returns the categories of one type sorted by NAME, with a placeholder entry always appended
     * last. Example: rows Rent and Food of type 1 give [Food, Rent, placeholder].
     */
    public List<Category> getAllByType(int type) {
        List<Category> categories = new ArrayList<Category>();
        Cursor cursor = null;
        Category category;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        try {
            db.beginTransaction();
            cursor = db.query(CATEGORY_TABLE, COLUMNS, TYPE_COLUMN + "=?",
                    new String[]{String.valueOf(type)}, null, null, NAME_COLUMN);

            // moveToFirst is false on an empty result, so the do-while body runs only when there
            // is at least one row.
            if (cursor.moveToFirst()) {
                do {
                    category = new Category();
                    category.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    category.setName(cursor.getString(cursor.getColumnIndex(CategoryDao.NAME_COLUMN)));
                    category.setType(cursor.getInt(cursor.getColumnIndex(CategoryDao.TYPE_COLUMN)));
                    categories.add(category);
                } while(cursor.moveToNext());
            }
        }
        catch (SQLException e){
            Log.e(TAG, "getAllByType failed!");
        }
        finally {
            db.endTransaction();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) db.close();
        }
        // placeholder entry for creating a new category
        category = new Category();
        // The resource text is wrapped in brackets with an ellipsis. setId and setType are not
        // called on this entry, and it is added even when the query failed, so the returned list
        // is never empty.
        category.setName("["+context.getString(R.string.categoriesDao_newText)+"...]");
        categories.add(category);
        return categories;
    }
    /**
     * Finds a transaction's category through a subquery on the transaction table's category
     * column. Returns null when the transaction does not exist, its category has no row, or the
     * query fails.
     */
    public Category getByTransaction(int transactionId){
        Category category = null;
        Cursor cursor = null;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        try {
            db.beginTransaction();
            cursor = db.query(CATEGORY_TABLE, COLUMNS,
                    ID_COLUMN  + "=(SELECT " + TransactionDao.CATEGORY_COLUMN + " FROM "
                               + TransactionDao.TRANSACTION_TABLE + " WHERE " + TransactionDao.ID_COLUMN + "=?)",
                    new String[] {String.valueOf(transactionId)},
                    null, null, null);

            if (cursor.moveToFirst()) {
                category = new Category();
                category.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                category.setName(cursor.getString(cursor.getColumnIndex(CategoryDao.NAME_COLUMN)));
                category.setType(cursor.getInt(cursor.getColumnIndex(CategoryDao.TYPE_COLUMN)));
            }

            db.setTransactionSuccessful();

        } catch (SQLException e) {
            Log.e(TAG, "get category by transaction failed!");
        } finally {
            db.endTransaction();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) db.close();
        }

        return category;
    }


}
