/*
 * Holds three totals named total_chu, total_forgin and total_jin as strings, each with a plain
 * getter and setter and no conversion.
 */
package com.norroza.carservices.usercenter.bean;

public class TotalIntergralBean {

    /**
     * Being text, the totals must be parsed before any sum or comparison, and a null from an unset
     * field has to be handled.
     */
    private String total_chu;
    private String total_forgin;
    private String total_jin;

    public String getTotal_chu() {
        return total_chu;
    }

    public String getTotal_forgin() {
        return total_forgin;
    }

    public String getTotal_jin() {
        return total_jin;
    }

    public void setTotal_chu(String total_chu) {
        this.total_chu = total_chu;
    }

    public void setTotal_forgin(String total_forgin) {
        this.total_forgin = total_forgin;
    }

    public void setTotal_jin(String total_jin) {
        this.total_jin = total_jin;
    }
}
