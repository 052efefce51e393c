/*
 * Wraps a single order's details in one nested OrderinfoBean, which carries member, payment,
 * timing, review and service fields plus its own list of product lines. Data moves only through
 * the setters into private fields and back out through the getters, with no conversion, validation
 * or copying at any level. Nearly every value is a string, including totals, ratings and times, so
 * callers parse them before doing arithmetic or comparisons. order_vouchers_amount is the single
 * int and reads 0 until set.
 */
package com.norroza.carservices.order.bean;

import java.util.List;

/**
 * Outer holder with one field. getOrderinfo returns null until setOrderinfo is called, so readers
 * must check it before reaching any order detail.
 */
public class AsOrderChargeDetailBean {

    private OrderinfoBean orderinfo;

    public OrderinfoBean getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(OrderinfoBean orderinfo) {
        this.orderinfo = orderinfo;
    }

    /**
     * Detail record for one order. It repeats several fields of AsOrderChargeBean.OrderlistBean
     * under the same names, such as order_id, the totals, the type fields, yuyuedate and
     * order_vouchers_amount. It is an unrelated class, though, so moving data between the two has
     * to be done field by field.
     */
    public static class OrderinfoBean {

        private String order_id;
        private String order_number;
        private String order_name;
        /**
         * Member id, name and mobile are plain strings stored without any format check, so an
         * empty or null mobile passes through unchanged.
         */
        private String member_id;
        private String member_name;
        private String member_mobile;
        private String order_paymentmod;
        /**
         * order_status is free text with no allowed values defined here, so comparisons must match
         * the exact stored string, including case.
         */
        private String order_status;
        /**
         * Both totals are strings. A difference between them needs both parsed: subtotal "100" and
         * grand total "85" give 15, and a null or non-numeric value makes the parse throw.
         */
        private String order_goods_subtotal;
        private String order_grand_total;
        /**
         * Purchase and transaction times are unparsed strings, so ordering orders by time with
         * String.compareTo is only correct when both values use the same fixed-width format.
         */
        private String order_time_purchased;
        private String order_transaction_time;
        private String consultant_name;
        /**
         * The three service ratings are strings, so averaging "5", "4" and "3" to get 4 needs each
         * one parsed first; a missing rating is null rather than 0.
         */
        private String service_attitude;
        private String service_efficiency;
        private String service_quality;
        /**
         * order_review and order_review_level are set independently; nothing here keeps a level
         * present when a review text is, or the reverse.
         */
        private String order_review;
        private String order_review_level;
        private String order_exchange_points;
        /**
         * Although declared among the scalar fields, this behaves like the other list fields: it
         * is null until set, and the getter returns the same instance, so edits through it change
         * this bean.
         */
        private List<OrderProductsBean> order_products;
        private String order_type;
        private String order_model;
        private String service_type;
        private String category_type;
        private String yuyuedate;
        private String service_address;
        /**
         * The only int in this record, so it reads 0 when never set, while every other field here
         * reads null.
         */
        private int order_vouchers_amount;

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

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getMember_mobile() {
            return member_mobile;
        }

        public void setMember_mobile(String member_mobile) {
            this.member_mobile = member_mobile;
        }

        public String getOrder_paymentmod() {
            return order_paymentmod;
        }

        public void setOrder_paymentmod(String order_paymentmod) {
            this.order_paymentmod = order_paymentmod;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_goods_subtotal() {
            return order_goods_subtotal;
        }

        public void setOrder_goods_subtotal(String order_goods_subtotal) {
            this.order_goods_subtotal = order_goods_subtotal;
        }

        public String getOrder_grand_total() {
            return order_grand_total;
        }

        public void setOrder_grand_total(String order_grand_total) {
            this.order_grand_total = order_grand_total;
        }

        public String getOrder_time_purchased() {
            return order_time_purchased;
        }

        public void setOrder_time_purchased(String order_time_purchased) {
            this.order_time_purchased = order_time_purchased;
        }

        public String getOrder_transaction_time() {
            return order_transaction_time;
        }

        public void setOrder_transaction_time(String order_transaction_time) {
            this.order_transaction_time = order_transaction_time;
        }

        public String getConsultant_name() {
            return consultant_name;
        }

        public void setConsultant_name(String consultant_name) {
            this.consultant_name = consultant_name;
        }

        public String getService_attitude() {
            return service_attitude;
        }

        public void setService_attitude(String service_attitude) {
            this.service_attitude = service_attitude;
        }

        public String getService_efficiency() {
            return service_efficiency;
        }

        public void setService_efficiency(String service_efficiency) {
            this.service_efficiency = service_efficiency;
        }

        public String getService_quality() {
            return service_quality;
        }

        public void setService_quality(String service_quality) {
            this.service_quality = service_quality;
        }

        public String getOrder_review() {
            return order_review;
        }

        public void setOrder_review(String order_review) {
            this.order_review = order_review;
        }

        public String getOrder_review_level() {
            return order_review_level;
        }

        public void setOrder_review_level(String order_review_level) {
            this.order_review_level = order_review_level;
        }

        public String getOrder_exchange_points() {
            return order_exchange_points;
        }

        public void setOrder_exchange_points(String order_exchange_points) {
            this.order_exchange_points = order_exchange_points;
        }

        public List<OrderProductsBean> getOrder_products() {
            return order_products;
        }

        public void setOrder_products(List<OrderProductsBean> order_products) {
            this.order_products = order_products;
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

        public String getService_type() {
            return service_type;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        public String getCategory_type() {
            return category_type;
        }

        public void setCategory_type(String category_type) {
            this.category_type = category_type;
        }

        public String getYuyuedate() {
            return yuyuedate;
        }

        public void setYuyuedate(String yuyuedate) {
            this.yuyuedate = yuyuedate;
        }

        public String getService_address() {
            return service_address;
        }

        public void setService_address(String service_address) {
            this.service_address = service_address;
        }

        public int getOrder_vouchers_amount() {
            return order_vouchers_amount;
        }

        public void setOrder_vouchers_amount(int order_vouchers_amount) {
            this.order_vouchers_amount = order_vouchers_amount;
        }

        /**
         * Product line for the detail view. Compared with AsOrderChargeBean's line type it adds
         * product_attr and product_attr_name, and compared with NcOrderChargeBean's it adds
         * product_wage, offer_amount and vouchers_id. Every field is a string.
         */
        public static class OrderProductsBean {

            private String product_id;
            private String product_name;
            private String product_img;
            /**
             * Price and quantity are strings, so a line total such as price "15.5" times qty "2"
             * giving 31 requires parsing both; null in either makes the parse throw.
             */
            private String product_price;
            private String product_qty;
            /**
             * product_attr_name and product_attr are set separately and nothing keeps them
             * consistent, so one may be null while the other holds text.
             */
            private String product_attr_name;
            private String order_product_id;
            private String product_type;
            private String product_wage;
            private String offer_amount;
            /**
             * vouchers_id is a string on each line, while the order's voucher amount is an int; no
             * code in this class links the two.
             */
            private String vouchers_id;
            private String product_attr;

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

            public String getProduct_attr_name() {
                return product_attr_name;
            }

            public void setProduct_attr_name(String product_attr_name) {
                this.product_attr_name = product_attr_name;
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

            public String getProduct_wage() {
                return product_wage;
            }

            public void setProduct_wage(String product_wage) {
                this.product_wage = product_wage;
            }

            public String getOffer_amount() {
                return offer_amount;
            }

            public void setOffer_amount(String offer_amount) {
                this.offer_amount = offer_amount;
            }

            public String getVouchers_id() {
                return vouchers_id;
            }

            public void setVouchers_id(String vouchers_id) {
                this.vouchers_id = vouchers_id;
            }

            public String getProduct_attr() {
                return product_attr;
            }

            public void setProduct_attr(String product_attr) {
                this.product_attr = product_attr;
            }
        }
    }
}
