/*
 * Holds one page of an order listing in the same shape as AsOrderChargeBean: a counts summary, a
 * page figure and a list of orders with product lines, but with fewer fields per order and per
 * line. Values pass unchanged through setters into private fields and out through getters, with no
 * validation or copying, and every nesting level is mutable. All order and product fields are
 * strings, so totals and quantities need parsing before use. The summary counts and page_total are
 * ints that read 0 when never set.
 */
package com.norroza.carservices.order.bean;

import java.util.List;

/**
 * Same outer shape as AsOrderChargeBean but a separate class, so the two cannot be assigned to
 * each other. Its fields stay null or 0 until their setters run.
 */
public class NcOrderChargeBean {

    private MyorderBean myorder;
    /**
     * Independent of orderlist; nothing checks it against the list size, and it reads 0 when
     * unset.
     */
    private int page_total;
    /**
     * The getter returns the stored list itself, so edits through it change the bean; the value is
     * null until set.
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
     * Same three int counters as AsOrderChargeBean.MyorderBean, defaulting to 0, so an unset count
     * reads as zero.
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
     * Compared with AsOrderChargeBean.OrderlistBean, this lacks order_exchange_points,
     * order_vouchers_amount, service_time_id, begin_time, end_time and yuyuedate. Code that moves
     * an order from that listing into this one therefore drops those values.
     */
    public static class OrderlistBean {

        private String order_id;
        private String order_number;
        private String order_name;
        private String order_type;
        private String order_model;
        /**
         * Totals are strings. For grand total "80" and goods subtotal "95", parsing both gives a
         * difference of 15, while null or non-numeric text makes the parse throw.
         */
        private String order_grand_total;
        private String order_goods_subtotal;
        private String category_type;
        private String verification_pass;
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

        public String getVerification_pass() {
            return verification_pass;
        }

        public void setVerification_pass(String verification_pass) {
            this.verification_pass = verification_pass;
        }

        public List<OrderProductsBean> getOrder_products() {
            return order_products;
        }

        public void setOrder_products(List<OrderProductsBean> order_products) {
            this.order_products = order_products;
        }

        /**
         * Product line for this listing. It lacks product_wage, offer_amount and vouchers_id,
         * which the other two line types carry, but has product_attr and product_attr_name like
         * the detail line type. It is still a distinct class from both.
         */
        public static class OrderProductsBean {

            private String product_id;
            private String product_name;
            private String product_img;
            /**
             * Price and quantity are strings: price "12" and qty "2" give 24 only after parsing,
             * and a null quantity throws rather than counting as 0.
             */
            private String product_price;
            private String product_qty;
            private String order_product_id;
            private String product_type;
            private String product_attr;
            private String product_attr_name;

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

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String getProduct_attr() {
                return product_attr;
            }

            public void setProduct_attr(String product_attr) {
                this.product_attr = product_attr;
            }

            public String getProduct_attr_name() {
                return product_attr_name;
            }

            public void setProduct_attr_name(String product_attr_name) {
                this.product_attr_name = product_attr_name;
            }
        }
    }
}
