/*
 * Holds one general-report row as four strings, set once in constructor order and returned as
 * given by the getters.
 */
package com.example.assafbt.MyNeder;

/**
 * One row of the general report: month, action code, details and amount.
 */
public class Report {

    private String month;
    private String action;
    private String details;
    private String pay;

    /**
     * All parameters are strings, so swapped arguments still compile.
     */
    public Report(String month, String action, String details, String pay) {
        this.month = month;
        this.action = action;
        this.details = details;
        this.pay = pay;
    }

    public String getMonth() {
        return month;
    }

    public String getAction() {
        return action;
    }

    public String getDetails() {
        return details;
    }

    public String getPay() {
        return pay;
    }
}
