/*
 * Holds one income row as six strings, among them an amount, source, type, creation time and order
 * number, with plain getters and setters.
 */
package com.norroza.carservices.usercenter.bean;

public class IncomeListBean {

    /**
     * The amount is text rather than a number, so summing rows or comparing amounts needs parsing
     * by the caller, and a null or non-numeric value must be handled there.
     */
    private String commission_amount;
    private String commission_source;
    private String commission_type;
    private String create_time;
    /**
     * Nothing here enforces that id or order_number is unique or non-null; both are null until
     * set.
     */
    private String id;
    private String order_number;

    public String getCommission_amount() {
        return commission_amount;
    }

    public String getCommission_source() {
        return commission_source;
    }

    public String getCommission_type() {
        return commission_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setCommission_amount(String commission_amount) {
        this.commission_amount = commission_amount;
    }

    public void setCommission_source(String commission_source) {
        this.commission_source = commission_source;
    }

    public void setCommission_type(String commission_type) {
        this.commission_type = commission_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }
}
