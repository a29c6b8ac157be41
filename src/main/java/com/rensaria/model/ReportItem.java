/*
 * A plain holder for one row of a periodic report: a name, the period's bounds and their text
 * form, and the period's income and outcome sums.
 */
package com.rensaria.model;

import java.util.Date;

/**
 * Income and outcome totals of one period from one date to another; delta is the period as text.
 */
public class ReportItem {

    private String name;
    private double income;
    private double outcome;
    /**
     * The setters store from and to by reference, so a caller that later changes the same Date
     * also changes this item.
     */
    private Date from;
    private Date to;
    private String delta;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getOutcome() {
        return outcome;
    }

    public void setOutcome(double outcome) {
        this.outcome = outcome;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    /**
     * The balance is derived, not stored: income 100 and outcome 30 give 70, and more outcome than
     * income gives a negative balance.
     */
    public double getBalance() {
        return income - outcome;
    }
}
