package com.example.assafbt.MyNeder;

/**
 * One row of the gabbai's debt list: member name, pledged, paid and what is left.
 */
public class PersonDebt {

    private String name;
    private String promis;
    private String pay;
    private String sum;

    /**
     * Amounts stay the received text; none is parsed, so sum is never checked against promis minus
     * pay.
     */
    public PersonDebt(String name, String promis, String pay, String sum) {
        this.name = name;
        this.promis = promis;
        this.pay = pay;
        this.sum = sum;
    }

    public String getName() {
        return name;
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
