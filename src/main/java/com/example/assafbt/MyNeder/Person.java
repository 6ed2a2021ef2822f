/*
 * Holds one personal-report row as six strings fixed by the constructor and returned unchanged by
 * the getters; nothing is parsed or checked, so amounts stay text as received.
 */
package com.example.assafbt.MyNeder;

/**
 * One row of a member's personal report: day, type, payment, pledged, paid and what is left.
 */
public class Person {

    private String month;
    private String section;
    private String type;
    private String promis;
    private String pay;
    private String sum;

    /**
     * All six parameters are strings, so passing promis, pay and sum in the wrong order still
     * compiles and would only show up as wrong columns.
     */
    public Person(String month, String section, String type, String promis, String pay, String sum) {
        this.month = month;
        this.section = section;
        this.type = type;
        this.promis = promis;
        this.pay = pay;
        this.sum = sum;
    }

    public String getMonth() {
        return month;
    }

    public String getSection() {
        return section;
    }

    public String getType() {
        return type;
    }

    public String getPromis() {
        return promis;
    }

    public String getPay() {
        return pay;
    }

    public String getSum() {
        return sum;
    }
}
