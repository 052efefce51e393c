/*
 * Holds a five-level tree of plain data objects with no logic of their own. The root wraps one
 * NopaylistBean, whose page_result list holds PageResultBean entries; each entry carries two
 * string codes and a list of OrderBean, and each OrderBean carries a list of ItemBean. Every type
 * is a static nested class with the implicit no-argument constructor, so each level can be built
 * on its own and set into its parent. Getters hand back the stored field itself, and a list that
 * was never set comes back as null rather than empty, so callers must check each level before
 * walking down.
 */
package com.norroza.carservices.order.bean;

import java.util.List;

/**
 * Root of the tree; its only content is the nopaylist field, which stays null until setNopaylist
 * is called.
 */
public class OrderNopayBean {

    private NopaylistBean nopaylist;

    public NopaylistBean getNopaylist() {
        return nopaylist;
    }

    public void setNopaylist(NopaylistBean nopaylist) {
        this.nopaylist = nopaylist;
    }

    /**
     * Middle level whose sole job is to hold the page_result list; the snake_case name is kept as
     * it stands, so a mapper that matches keys to field names will fill it only from a key spelled
     * exactly the same way.
     */
    public static class NopaylistBean {
        private List<PageResultBean> page_result;

        public List<PageResultBean> getPage_result() {
            return page_result;
        }

        public void setPage_result(List<PageResultBean> page_result) {
            this.page_result = page_result;
        }

        /**
         * One entry of page_result: out_trade_no and payrnd_code are stored beside the order list
         * and are not derived from it, so nothing here keeps them consistent with the orders.
         */
        public static class PageResultBean {

            private String out_trade_no;
            private String payrnd_code;
            /**
             * Null when no orders were set; getOrder returns this same list object, so changes
             * made through it are seen by every holder of this bean.
             */
            private List<OrderBean> order;

            public List<OrderBean> getOrder() {
                return order;
            }

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getPayrnd_code() {
                return payrnd_code;
            }

            public void setOrder(List<OrderBean> order) {
                this.order = order;
            }

            public void setOut_trade_no(String out_trade_no) {
                this.out_trade_no = out_trade_no;
            }

            public void setPayrnd_code(String payrnd_code) {
                this.payrnd_code = payrnd_code;
            }

            /**
             * One order in a page_result entry; every amount except offer_amount is kept as a
             * string, so arithmetic on the subtotal or grand total needs the caller to parse it
             * first.
             */
            public static class OrderBean {

                private String order_id;
                private String order_number;
                private String order_goods_subtotal;
                private String order_grand_total;
                private String t;
                private String car_id;
                private String mileage;
                /**
                 * A primitive int, so an absent value reads as 0 rather than null, and a zero
                 * offer cannot be told apart from no offer at all.
                 */
                private int offer_amount;
                private String n;
                private String t2;
                /**
                 * The order's item list; like every other list in this tree it is null until set.
                 */
                private List<ItemBean> item;

                public String getCar_id() {
                    return car_id;
                }

                public List<ItemBean> getItem() {
                    return item;
                }

                public void setItem(List<ItemBean> item) {
                    this.item = item;
                }

                public String getMileage() {
                    return mileage;
                }

                public String getN() {
                    return n;
                }

                public int getOffer_amount() {
                    return offer_amount;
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

                public String getOrder_number() {
                    return order_number;
                }

                public String getT() {
                    return t;
                }

                public String getT2() {
                    return t2;
                }

                public void setCar_id(String car_id) {
                    this.car_id = car_id;
                }

                public void setMileage(String mileage) {
                    this.mileage = mileage;
                }

                public void setN(String n) {
                    this.n = n;
                }

                public void setOffer_amount(int offer_amount) {
                    this.offer_amount = offer_amount;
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

                public void setOrder_number(String order_number) {
                    this.order_number = order_number;
                }

                public void setT(String t) {
                    this.t = t;
                }

                public void setT2(String t2) {
                    this.t2 = t2;
                }
                /**
                 * Innermost level, one item of an order; its fields are declared below the
                 * methods, which Java allows, so the field block further down is the full set even
                 * though the accessors come first.
                 */
                public static class ItemBean {
                    private String product_message;
                    /**
                     * An int like offer_amount, so a missing status reads as 0.
                     */
                    private int product_status;

                    public String getC() {
                        return c;
                    }

                    public String getC1() {
                        return c1;
                    }

                    public String getG() {
                        return g;
                    }

                    public String getI() {
                        return i;
                    }

                    public String getJ() {
                        return j;
                    }

                    public String getN() {
                        return n;
                    }

                    public String getP() {
                        return p;
                    }

                    public String getProduct_message() {
                        return product_message;
                    }

                    public int getProduct_status() {
                        return product_status;
                    }

                    public String getQ() {
                        return q;
                    }

                    public String getT() {
                        return t;
                    }

                    public String getW() {
                        return w;
                    }

                    public void setC(String c) {
                        this.c = c;
                    }

                    public void setC1(String c1) {
                        this.c1 = c1;
                    }

                    public void setG(String g) {
                        this.g = g;
                    }

                    public void setI(String i) {
                        this.i = i;
                    }

                    public void setJ(String j) {
                        this.j = j;
                    }

                    public void setN(String n) {
                        this.n = n;
                    }

                    public void setP(String p) {
                        this.p = p;
                    }

                    public void setProduct_message(String product_message) {
                        this.product_message = product_message;
                    }

                    public void setProduct_status(int product_status) {
                        this.product_status = product_status;
                    }

                    public void setQ(String q) {
                        this.q = q;
                    }

                    public void setT(String t) {
                        this.t = t;
                    }

                    public void setW(String w) {
                        this.w = w;
                    }

                    /**
                     * These short-named fields are plain strings with matching getters and
                     * setters, no checks, and a default of null.
                     */
                    private String c;
                    private String g;
                    private String i;
                    private String p;
                    private String q;
                    private String t;
                    private String w;
                    private String c1;
                    private String j;
                    private String a;
                    private String n;
                    /**
                     * Stored alongside the short-named fields; nothing here links it to the
                     * enclosing OrderBean's order_id, so a caller matching items to orders must do
                     * that itself.
                     */
                    private String order_product_id;

                    public String getA() {
                        return a;
                    }

                    public String getOrder_product_id() {
                        return order_product_id;
                    }

                    public void setA(String a) {
                        this.a = a;
                    }

                    public void setOrder_product_id(String order_product_id) {
                        this.order_product_id = order_product_id;
                    }
                }
            }
        }
    }
}
