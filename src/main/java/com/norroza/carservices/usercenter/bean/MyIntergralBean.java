/*
 * Pairs a coin balance and a page count with one page of ListBean rows, each holding an amount
 * with its type name, time, order number, symbol and wx_name. The outer bean and its rows only
 * store values; no totals are computed from the list.
 */
package com.norroza.carservices.usercenter.bean;

import java.util.List;

public class MyIntergralBean {

    private String mycoin;
    /**
     * page_total is a String here, unlike the int page counts in IncomeBean and ShareHistoryBean,
     * so paging code must parse it and handle null.
     */
    private String page_total;
    private List<ListBean> list;

    public String getMycoin() {
        return mycoin;
    }

    public String getPage_total() {
        return page_total;
    }

    /**
     * Returns the stored list itself, or null if never set.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setMycoin(String mycoin) {
        this.mycoin = mycoin;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String amount;
        private String amount_type_name;
        private String create_time;
        private String order_number;
        /**
         * symbol is stored apart from amount and nothing here combines the two, so any joining of
         * them happens in calling code.
         */
        private String symbol;
        private String wx_name;

        public String getAmount() {
            return amount;
        }

        public String getAmount_type_name() {
            return amount_type_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getWx_name() {
            return wx_name;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAmount_type_name(String amount_type_name) {
            this.amount_type_name = amount_type_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setWx_name(String wx_name) {
            this.wx_name = wx_name;
        }
    }
}
