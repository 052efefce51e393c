/*
 * Holds one Serializable voucher with id, amount, conditions, start and end times, name and type.
 * Each of these is a string with a plain getter and setter. Amounts and times have to be parsed by
 * callers before any comparison or arithmetic.
 */
package com.norroza.carservices.aftersale.bean;

import java.io.Serializable;

public class VouchersBean implements Serializable {

    private String id;
    /**
     * Amount as a string, and vouchers_conditions beside it is also kept as a string.
     */
    private String vouchers_amount;
    private String vouchers_conditions;
    private String vouchers_end_time;
    private String vouchers_name;
    /**
     * Start time. The field and its accessors are spelled star_time, to pair with
     * vouchers_end_time above.
     */
    private String vouchers_star_time;
    private String vouchers_type;
    public void setId(String id) {
        this.id = id;
    }
    public void setVouchers_amount(String vouchers_amount) {
        this.vouchers_amount = vouchers_amount;
    }
    public void setVouchers_conditions(String vouchers_conditions) {
        this.vouchers_conditions = vouchers_conditions;
    }
    public void setVouchers_end_time(String vouchers_end_time) {
        this.vouchers_end_time = vouchers_end_time;
    }
    public void setVouchers_name(String vouchers_name) {
        this.vouchers_name = vouchers_name;
    }
    public void setVouchers_star_time(String vouchers_star_time) {
        this.vouchers_star_time = vouchers_star_time;
    }
    public void setVouchers_type(String vouchers_type) {
        this.vouchers_type = vouchers_type;
    }

    public String getId() {
        return id;
    }

    public String getVouchers_amount() {
        return vouchers_amount;
    }

    public String getVouchers_conditions() {
        return vouchers_conditions;
    }

    public String getVouchers_end_time() {
        return vouchers_end_time;
    }

    public String getVouchers_name() {
        return vouchers_name;
    }

    public String getVouchers_star_time() {
        return vouchers_star_time;
    }

    public String getVouchers_type() {
        return vouchers_type;
    }
}
