/*
 * Holds three int amounts, one string amount and a list of OrderListBean entries, each giving the
 * id, name, channel and number of one order. There is no logic: unset ints read as 0, and an unset
 * orderList is null.
 */
package com.norroza.carservices.order.bean;

import java.util.List;

public class OrderSuccessBean {

    private int disAmount;
    /**
     * realPay (an int) and realPayment (a string) are separate fields with separate setters, so
     * setting one leaves the other unchanged; nothing here keeps them in step.
     */
    private int realPay;
    private String realPayment;
    private int useIntegral;
    private List<OrderListBean> orderList;

    public int getDisAmount() {
        return disAmount;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public int getRealPay() {
        return realPay;
    }

    public String getRealPayment() {
        return realPayment;
    }

    public int getUseIntegral() {
        return useIntegral;
    }

    public void setDisAmount(int disAmount) {
        this.disAmount = disAmount;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public void setRealPay(int realPay) {
        this.realPay = realPay;
    }

    public void setRealPayment(String realPayment) {
        this.realPayment = realPayment;
    }

    public void setUseIntegral(int useIntegral) {
        this.useIntegral = useIntegral;
    }

    /**
     * One entry of orderList; all four fields are strings and default to null.
     */
    public static class OrderListBean {

        private String order_id;
        private String order_name;
        private String order_channel;
        private String order_number;

        public String getOrder_channel() {
            return order_channel;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_channel(String order_channel) {
            this.order_channel = order_channel;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }
    }
}
