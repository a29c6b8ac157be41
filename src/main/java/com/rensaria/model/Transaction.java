/*
 * A plain holder for one transaction row; it stores only a category id, so whether it counts as
 * income or outcome is found by looking that category up.
 */
package com.rensaria.model;

import java.util.Date;

/**
 * One income or outcome record; its type comes from its category.
 */
public class Transaction {

    private int id;
    private int categoryId;
    /**
     * No sign rule applies here; the tests' Data stores positive amounts even under outcome
     * categories.
     */
    private double amount;
    private String description;
    /**
     * The Date is held by reference, as given.
     */
    private Date transactionDate;

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }
}
