/*
 * Holds one page of refund records as a two-level tree of plain data objects: the root carries
 * page_total and a list of RefundlistBean, and each RefundlistBean carries order-level fields plus
 * a list of OrderProductsBean for its products. There is no logic beyond getters and setters, and
 * each nested type is a static class with the implicit no-argument constructor. Unset lists come
 * back null, unset int fields read as 0, and getters return the stored objects themselves.
 */
package com.norroza.carservices.order.bean;

import java.util.List;

public class OrderRefoundBean {

    /**
     * An int, so an absent value reads as 0; it is stored apart from refundlist and is never
     * checked against that list, e.g. a page_total of 5 can sit beside a list of 10 records.
     */
    private int page_total;
    /**
     * Null until set; callers walking the refund records must check it before iterating.
     */
    private List<RefundlistBean> refundlist;

    public int getPage_total() {
        return page_total;
    }

    public List<RefundlistBean> getRefundlist() {
        return refundlist;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public void setRefundlist(List<RefundlistBean> refundlist) {
        this.refundlist = refundlist;
    }

    /**
     * One refund record. Most of its values, including order_goods_subtotal, order_grand_total and
     * order_status, are strings, while order_vouchers_amount and category_type are ints, so
     * numeric handling differs field by field.
     */
    public static class RefundlistBean {

        private String order_id;
        private String order_type;
        /**
         * Primitive int, so a missing voucher amount reads as 0, unlike the string amounts beside
         * it, which read as null.
         */
        private int order_vouchers_amount;
        private int category_type;
        /**
         * Kept as a string, so any arithmetic on it needs the caller to parse it first.
         */
        private String order_exchange_points;
        private String order_number;
        private String order_status;
        private String order_remark;
        private String order_name;
        private String order_model;
        private String order_goods_subtotal;
        private String order_grand_total;
        /**
         * The record's product list, null until set; getOrder_products hands out this same list.
         */
        private List<OrderProductsBean> order_products;

        public int getCategory_type() {
            return category_type;
        }

        public String getOrder_exchange_points() {
            return order_exchange_points;
        }

        public String getOrder_goods_subtotal() {
            return order_goods_subtotal;
        }

        public String getOrder_grand_total() {
            return order_grand_total;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_model() {
            return order_model;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getOrder_number() {
            return order_number;
        }

        public List<OrderProductsBean> getOrder_products() {
            return order_products;
        }

        public String getOrder_remark() {
            return order_remark;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_type() {
            return order_type;
        }

        public int getOrder_vouchers_amount() {
            return order_vouchers_amount;
        }

        public void setCategory_type(int category_type) {
            this.category_type = category_type;
        }

        public void setOrder_exchange_points(String order_exchange_points) {
            this.order_exchange_points = order_exchange_points;
        }

        public void setOrder_goods_subtotal(String order_goods_subtotal) {
            this.order_goods_subtotal = order_goods_subtotal;
        }

        public void setOrder_grand_total(String order_grand_total) {
            this.order_grand_total = order_grand_total;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_model(String order_model) {
            this.order_model = order_model;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setOrder_products(List<OrderProductsBean> order_products) {
            this.order_products = order_products;
        }

        public void setOrder_remark(String order_remark) {
            this.order_remark = order_remark;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setOrder_vouchers_amount(int order_vouchers_amount) {
            this.order_vouchers_amount = order_vouchers_amount;
        }

        /**
         * One product of a refund record. Every field here is a string, including offer_amount,
         * which OrderNopayBean's OrderBean holds as an int, so code moving values between the two
         * beans must convert.
         */
        public static class OrderProductsBean {

            private String order_product_id;
            private String vouchers_id;
            private String product_type;
            /**
             * A string here, so an unset value reads as null, not 0.
             */
            private String offer_amount;
            private String product_id;
            private String product_name;
            private String product_img;
            /**
             * product_qty, product_wage and product_price are all strings, so a line total such as
             * a quantity of 2 at a price of 150 means parsing both before multiplying.
             */
            private String product_qty;
            private String product_wage;
            private String product_price;

            public String getOffer_amount() {
                return offer_amount;
            }

            public String getOrder_product_id() {
                return order_product_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_img() {
                return product_img;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getProduct_qty() {
                return product_qty;
            }

            public String getProduct_type() {
                return product_type;
            }

            public String getProduct_wage() {
                return product_wage;
            }

            public String getVouchers_id() {
                return vouchers_id;
            }

            public void setOffer_amount(String offer_amount) {
                this.offer_amount = offer_amount;
            }

            public void setOrder_product_id(String order_product_id) {
                this.order_product_id = order_product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setProduct_img(String product_img) {
                this.product_img = product_img;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public void setProduct_qty(String product_qty) {
                this.product_qty = product_qty;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public void setProduct_wage(String product_wage) {
                this.product_wage = product_wage;
            }

            public void setVouchers_id(String vouchers_id) {
                this.vouchers_id = vouchers_id;
            }
        }
    }
}
