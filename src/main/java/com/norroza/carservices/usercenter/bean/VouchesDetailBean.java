/*
 * Describes one voucher: an id, an int type, its amount, conditions, detail text, name, start and
 * end times and a voucher type string, plus a list of ListBean entries that each hold only a name.
 * Setters are declared before getters, but each field has one setter and one getter that store and
 * return it unchanged.
 */
package com.norroza.carservices.usercenter.bean;

import java.util.List;

public class VouchesDetailBean {

    private String id;
    /**
     * type is an int and reads 0 when never set, while vouchers_type is a separate String; the two
     * are stored independently and nothing here keeps them consistent.
     */
    private int type;
    /**
     * The amount and both times are plain text with no parsing or range check, so a start time
     * after the end time is not rejected here.
     */
    private String vouchers_amount;
    private String vouchers_conditions;
    private String vouchers_detail;
    private String vouchers_end_time;
    private String vouchers_name;
    private String vouchers_star_time;
    private String vouchers_type;
    private List<ListBean> list;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVouchers_amount(String vouchers_amount) {
        this.vouchers_amount = vouchers_amount;
    }

    public void setVouchers_conditions(String vouchers_conditions) {
        this.vouchers_conditions = vouchers_conditions;
    }

    public void setVouchers_detail(String vouchers_detail) {
        this.vouchers_detail = vouchers_detail;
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

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getVouchers_amount() {
        return vouchers_amount;
    }

    public String getVouchers_conditions() {
        return vouchers_conditions;
    }

    public String getVouchers_detail() {
        return vouchers_detail;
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

    /**
     * Returns the stored list reference, or null if setList was never called.
     */
    public List<ListBean> getList() {

        return list;
    }

    /**
     * Static nested row type; each entry carries just one name string.
     */
    public static class ListBean {

        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
