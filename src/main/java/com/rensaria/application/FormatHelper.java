/*
 * Converts between stored date strings, display strings and Date objects, and formats amounts and
 * export file names, using static formatter instances. Each parse method catches ParseException,
 * prints the stack trace and returns null, so callers must handle a null result. Stored dates come
 * in two shapes, day only and date with time, and each has its own pattern here.
 */
package com.rensaria.application;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatHelper {

    /**
     * This day-only pattern is used both by getDate and by export file names.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static final DateFormat histFormat = new SimpleDateFormat("EEE, MMM dd");
    private static final DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final DecimalFormat df = new DecimalFormat("#.##");

    private static final SimpleDateFormat transactionFormat = new SimpleDateFormat("EEE, dd MMM yyyy");
    private static final SimpleDateFormat reportFormat = new SimpleDateFormat("dd MMM yyyy");

    public static Date getDate(String date) {
        Date parsedDate = null;
        try {
            parsedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * The input must hold a date and a time in iso8601Format. The output wraps the short weekday,
     * month and day in square brackets, and unparseable input returns null.
     */
    public static String formatDate(String date) {
        String dateAsString = null;

        try {
            Date d = iso8601Format.parse(date);
            dateAsString = "[" + histFormat.format(d) + "]";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateAsString;
    }

    /**
     * The transaction pattern round-trips with formatTransactionDate, so a string that method
     * produced parses back to the same day.
     */
    public static Date parseTransactionDate(String date) {
        Date parsedDate = null;
        try {
            parsedDate = transactionFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    public static String formatTransactionDate(Date d) {
        return transactionFormat.format(d);
    }

    public static Date parseReportDate(String date) {
        Date parsedDate = null;
        try {
            parsedDate = reportFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    public static String formatReportDate(Date d) {
        return reportFormat.format(d);
    }

    /**
     * Gives at most two fraction digits and no trailing zeros, using the default locale's
     * separator. For example, 2.456 becomes "2.46" and 10.0 becomes "10".
     */
    public static String formatAmount(double amount) {
        return df.format(amount);
    }

    /**
     * The name is today's date in yyyy-MM-dd followed by ".csv", so two exports on the same day
     * get the same name.
     */
    public static String getExportName() {
        Date d = new Date(System.currentTimeMillis());
        return sdf.format(d) + ".csv";
    }

    /**
     * Compares year, month and day of month in the default time zone through the deprecated Date
     * getters, so the time of day is ignored.
     */
    public static boolean isToday(Date d) {
        Date today = new Date(System.currentTimeMillis());

        return today.getYear() == d.getYear() && today.getMonth() == d.getMonth() && today.getDate() == d.getDate();
    }
}
