/*
 * Test fixtures written through the app's CategoryDao and TransactionDao singletons, so rows go
 * through the same storage code that the screens later read back.
 */
package com.rensaria;

import com.rensaria.database.CategoryDao;
import com.rensaria.database.TransactionDao;
import com.rensaria.model.Category;
import com.rensaria.model.Transaction;

import java.util.Calendar;
import java.util.Date;

/**
 * Stores test data through the app's own DAOs.
 */
public class Data {

    static int category(String name, int type) {
        Category c = new Category();
        c.setName(name);
        c.setType(type);
        CategoryDao.getInstance(AppTestHelper.app()).add(c);
        // The id assigned on insert is found by looking the name up again.
        return CategoryDao.getInstance(AppTestHelper.app()).getByName(name).getId();
    }

    static void transaction(int categoryId, double amount, String description, Date date) {
        Transaction t = new Transaction();
        t.setCategoryId(categoryId);
        t.setAmount(amount);
        t.setDescription(description);
        t.setTransactionDate(date);
        TransactionDao.getInstance(AppTestHelper.app()).add(t);
    }

    /** Noon of today plus the given number of days. */
    static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        // Noon keeps whole-day offsets on the intended calendar date, even across a
        // daylight-saving change.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }
}
