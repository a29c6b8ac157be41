package com.rensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;

import com.rensaria.activity.MoneyTransactions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestHelper.reset();
    }

    @Test
    public void lockOffOpensJournal() {
        TabActivity tab = AppTestHelper.launch();
        assertEquals(1, tab.getTabHost().getCurrentTab());
        MoneyTransactions journal = AppTestHelper.tab(tab, MoneyTransactions.class);
        assertTrue(journal.getListView() != null);
    }
}
