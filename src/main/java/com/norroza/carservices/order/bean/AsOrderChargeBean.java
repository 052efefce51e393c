/*
 * Holds one page of an order listing: a summary of counts, a page figure and a list of orders,
 * each order carrying its own list of product lines. The nesting runs from the outer bean through
 * OrderlistBean to OrderProductsBean. Each level is a mutable holder whose accessors store and
 * return values without conversion, validation or copying. Amounts, identifiers and times are
 * mostly strings, so any arithmetic or comparison on them falls to the caller. The summary counts,
 * page_total, order_vouchers_amount and service_time_id are ints that read 0 until set.
 */
package com.norroza.carservices.order.bean;

import java.util.List;

/**
 * Outer container. Until its setters run, getMyorder and getOrderlist return null and
 * getPage_total returns 0, so code reading a freshly built instance must allow for those values.
 */
public class AsOrderChargeBean {

    private MyorderBean myorder;
    /**
     * Stored as given and not tied to orderlist in any way, so a value of 3 next to an empty or
     * null list is accepted.
     */
    private int page_total;
    /**
     * The getter hands back this same list instance, so adding or removing entries through it
     * changes the bean; a null value must be checked before iterating.
     */
    private List<OrderlistBean> orderlist;

    public MyorderBean getMyorder() {
        return myorder;
    }

    public void setMyorder(MyorderBean myorder) {
        this.myorder = myorder;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<OrderlistBean> getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(List<OrderlistBean> orderlist) {
        this.orderlist = orderlist;
    }

    /**
     * Three int counters that default to 0, so a count that was never set looks the same as a real
     * zero. NcOrderChargeBean nests a class with the same name and fields, but the two are
     * distinct types and cannot be assigned to each other.
     */
    public static class MyorderBean {

        private int finishcount;
        private int pingcount;
        private int paycount;

        public int getFinishcount() {
            return finishcount;
        }

        public void setFinishcount(int finishcount) {
            this.finishcount = finishcount;
        }

        public int getPingcount() {
            return pingcount;
        }

        public void setPingcount(int pingcount) {
            this.pingcount = pingcount;
        }

        public int getPaycount() {
            return paycount;
        }

        public void setPaycount(int paycount) {
            this.paycount = paycount;
        }
    }

    /**
     * One entry of orderlist. Totals and points are strings while order_vouchers_amount is an int,
     * so combining them needs the strings parsed first. Double.parseDouble or Integer.parseInt
     * throws on null or non-numeric text, such as a grand total that was never set.
     */
    public static class OrderlistBean {

        private String order_id;
        private String order_number;
        private String order_name;
        private String order_type;
        private String order_model;
        private String order_grand_total;
        private String order_exchange_points;
        /**
         * Unlike the other amounts this is an int: it reads 0 when absent and cannot hold a
         * fraction such as 12.5 without changing its type, which would also change what the setter
         * accepts.
         */
        private int order_vouchers_amount;
        private String order_goods_subtotal;
        private String category_type;
        private int service_time_id;
        /**
         * begin_time and end_time are raw strings. Nothing checks their format or that one
         * precedes the other, so treating them as times requires parsing by the caller.
         */
        private String begin_time;
        private String end_time;
        private String verification_pass;
        private String yuyuedate;
        /**
         * Null until set and returned as the same list instance, so an order with no product lines
         * may show either null or an empty list, depending on what was stored.
         */
        private List<OrderProductsBean> order_products;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getOrder_name() {
            return order_name;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getOrder_model() {
            return order_model;
        }

        public void setOrder_model(String order_model) {
            this.order_model = order_model;
        }

        public String getOrder_grand_total() {
            return order_grand_total;
        }

        public void setOrder_grand_total(String order_grand_total) {
            this.order_grand_total = order_grand_total;
        }

        public String getOrder_exchange_points() {
            return order_exchange_points;
        }

        public void setOrder_exchange_points(String order_exchange_points) {
            this.order_exchange_points = order_exchange_points;
        }

        public int getOrder_vouchers_amount() {
            return order_vouchers_amount;
        }

        public void setOrder_vouchers_amount(int order_vouchers_amount) {
            this.order_vouchers_amount = order_vouchers_amount;
        }

        public String getOrder_goods_subtotal() {
            return order_goods_subtotal;
        }

        public void setOrder_goods_subtotal(String order_goods_subtotal) {
            this.order_goods_subtotal = order_goods_subtotal;
        }

        public String getCategory_type() {
            return category_type;
        }

        public void setCategory_type(String category_type) {
            this.category_type = category_type;
        }

        public int getService_time_id() {
            return service_time_id;
        }

        public void setService_time_id(int service_time_id) {
            this.service_time_id = service_time_id;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getVerification_pass() {
            return verification_pass;
        }

        public void setVerification_pass(String verification_pass) {
            this.verification_pass = verification_pass;
        }

        public String getYuyuedate() {
            return yuyuedate;
        }

        public void setYuyuedate(String yuyuedate) {
            this.yuyuedate = yuyuedate;
        }

        public List<OrderProductsBean> getOrder_products() {
            return order_products;
        }

        public void setOrder_products(List<OrderProductsBean> order_products) {
            this.order_products = order_products;
        }

        /**
         * Product line within a listed order. AsOrderChargeDetailBean and NcOrderChargeBean each
         * nest a class of the same simple name with a different set of fields, so code using more
         * than one must qualify the name. Every field here is a string, so a line total needs
         * parsing: price "20" and product_qty "3" give 60, whereas joining the strings would give
         * "203".
         */
        public static class OrderProductsBean {

            private String product_id;
            private String product_name;
            private String product_img;
            private String product_price;
            private String product_wage;
            private String product_type;
            private String vouchers_id;
            private String product_qty;
            private String order_product_id;
            private String offer_amount;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_img() {
                return product_img;
            }

            public void setProduct_img(String product_img) {
                this.product_img = product_img;
            }

            public String getProduct_price() {
                return product_price;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public String getProduct_wage() {
                return product_wage;
            }

            public void setProduct_wage(String product_wage) {
                this.product_wage = product_wage;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String getVouchers_id() {
                return vouchers_id;
            }

            public void setVouchers_id(String vouchers_id) {
                this.vouchers_id = vouchers_id;
            }

            public String getProduct_qty() {
                return product_qty;
            }

            public void setProduct_qty(String product_qty) {
                this.product_qty = product_qty;
            }

            public String getOrder_product_id() {
                return order_product_id;
            }

            public void setOrder_product_id(String order_product_id) {
                this.order_product_id = order_product_id;
            }

            public String getOffer_amount() {
                return offer_amount;
            }

            public void setOffer_amount(String offer_amount) {
                this.offer_amount = offer_amount;
            }
        }
    }
}
