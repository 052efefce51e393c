/*
 * Groups an income summary with one page of income rows: a numeric commission, two textual
 * commission values, an int page count and a list of IncomeListBean entries.
 */
package com.norroza.carservices.usercenter.bean;

import java.util.List;

public class IncomeBean {

    /**
     * As primitives, commission reads 0.0 and page_total reads 0 before any setter runs, so a zero
     * cannot be told apart from a value that was never set.
     */
    private double commission;
    private String commission1;
    private String commission2;
    private int page_total;
    private List<IncomeListBean> list;

    public double getCommission() {
        return commission;
    }

    public String getCommission1() {
        return commission1;
    }

    public String getCommission2() {
        return commission2;
    }

    public int getPage_total() {
        return page_total;
    }

    /**
     * Returns the stored list reference itself, or null if never set, so changes made through it
     * show up in this bean.
     */
    public List<IncomeListBean> getList() {
        return list;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public void setCommission1(String commission1) {
        this.commission1 = commission1;
    }

    public void setCommission2(String commission2) {
        this.commission2 = commission2;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public void setList(List<IncomeListBean> list) {
        this.list = list;
    }

}
