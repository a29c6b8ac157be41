/*
 * A plain holder for one detail-report row; its setters do no checks, so amount and percent hold
 * whatever the caller computed.
 */
package com.rensaria.model;

/**
 * The total of one category over a period and its percent of that type's total.
 */
public class DetailReportItem {

    private String category;
    private double amount;
    private double percent;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
