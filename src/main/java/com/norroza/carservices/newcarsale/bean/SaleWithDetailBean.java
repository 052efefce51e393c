/*
 * Holds one page of detailed sale entries: an int pageTotal, a paymentlist flag and a list of the
 * nested PageResultBean. Each PageResultBean holds lists of its own nested GiftBagBean and
 * ModelistBean, so one instance is a tree two levels deep below the page. Every class here
 * implements Serializable, but whether a whole instance serializes also depends on the runtime
 * List implementations and the value put in models_color. Setters keep references as given; unset
 * object fields read null, ints 0 and the flag false.
 */
package com.norroza.carservices.newcarsale.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java serialization computes
 * one from each class's structure, and changing fields stops earlier serialized instances from
 * being read back.
 */
public class SaleWithDetailBean implements Serializable {
    private int                      pageTotal;
    private List<PageResultBean> page_result;
    /**
     * A primitive boolean, so isPaymentlist returns false both when it was set false and when it
     * was never set.
     */
    private boolean paymentlist;

    public int getPageTotal() {
        return pageTotal;
    }

    public List<PageResultBean> getPage_result() {
        return page_result;
    }

    public boolean isPaymentlist() {
        return paymentlist;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setPage_result(List<PageResultBean> page_result) {
        this.page_result = page_result;
    }

    public void setPaymentlist(boolean paymentlist) {
        this.paymentlist = paymentlist;
    }

    /**
     * Static nested class, so it is created without an enclosing instance, as new
     * SaleWithDetailBean.PageResultBean().
     */
    public static class PageResultBean implements Serializable {

        private   String           brand_id;
        private   String           brand_name;
        private   String           bulk_content;
        private   String           bulk_name;
        /**
         * d, h, m and s are four separate ints with no relation enforced here; each reads 0 until
         * set.
         */
        private   int              d;
        /**
         * Kept as a plain string; nothing here parses it.
         */
        private   String           eof_time;
        private   String           forward_desc;
        private   String           forward_img;
        private   String            forward_title;
        /**
         * Inside PageResultBean the simple name GiftBagBean resolves to the nested
         * PageResultBean.GiftBagBean below, not to the top-level GiftBagBean of this package,
         * because a member type shadows a same-package type of the same name; the two have
         * identical fields but are distinct types, so a list of the top-level one cannot be
         * assigned here.
         */
        private   List<GiftBagBean> gift_bag;
        private   int              h;
        /**
         * havebuy and havelike are ints reading 0 until set, while intention_num and tuxedo_num
         * are strings reading null, so summing or comparing across the two groups needs parsing.
         */
        private   int              havebuy;
        private   int              havelike;
        private   String           id;
        private   List<String>   imgarray;
        private   String         intention_num;
        /**
         * A String here but a Double in SaleWithPageResultBean, so copying between the two types
         * needs conversion in both directions.
         */
        private   String           jdpercent;
        private   int              m;
        /**
         * maxprice, minprice and price are strings; nothing here checks that they parse as numbers
         * or that minprice is at most maxprice.
         */
        private   String         maxprice;
        private   String         minprice;
        private   String           model_id;
        /**
         * Each ModelistBean carries its own price fields, separate from maxprice, minprice and
         * price above; nothing here derives one set from the other.
         */
        private   List<ModelistBean> modelist;
        private   String         price;
        private   int              s;
        private   String           series_id;
        private   String           series_name;
        private   String           tuxedo_num;


        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBulk_content() {
            return bulk_content;
        }

        public String getBulk_name() {
            return bulk_name;
        }

        public int getD() {
            return d;
        }

        public String getEof_time() {
            return eof_time;
        }

        public String getForward_desc() {
            return forward_desc;
        }

        public String getForward_img() {
            return forward_img;
        }

        public String getForward_title() {
            return forward_title;
        }

        public List<GiftBagBean> getGift_bag() {
            return gift_bag;
        }

        public int getH() {
            return h;
        }

        public int getHavebuy() {
            return havebuy;
        }

        public int getHavelike() {
            return havelike;
        }

        public String getId() {
            return id;
        }

        public List<String> getImgarray() {
            return imgarray;
        }

        public String getIntention_num() {
            return intention_num;
        }

        public String getJdpercent() {
            return jdpercent;
        }

        public int getM() {
            return m;
        }

        public String getMaxprice() {
            return maxprice;
        }

        public String getMinprice() {
            return minprice;
        }

        public String getModel_id() {
            return model_id;
        }

        public List<ModelistBean> getModelist() {
            return modelist;
        }

        public String getPrice() {
            return price;
        }

        public int getS() {
            return s;
        }

        public String getSeries_id() {
            return series_id;
        }

        public String getSeries_name() {
            return series_name;
        }

        public String getTuxedo_num() {
            return tuxedo_num;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public void setBulk_content(String bulk_content) {
            this.bulk_content = bulk_content;
        }

        public void setBulk_name(String bulk_name) {
            this.bulk_name = bulk_name;
        }

        public void setD(int d) {
            this.d = d;
        }

        public void setEof_time(String eof_time) {
            this.eof_time = eof_time;
        }

        public void setForward_desc(String forward_desc) {
            this.forward_desc = forward_desc;
        }

        public void setForward_img(String forward_img) {
            this.forward_img = forward_img;
        }

        public void setForward_title(String forward_title) {
            this.forward_title = forward_title;
        }

        public void setGift_bag(List<GiftBagBean> gift_bag) {
            this.gift_bag = gift_bag;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setHavebuy(int havebuy) {
            this.havebuy = havebuy;
        }

        public void setHavelike(int havelike) {
            this.havelike = havelike;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgarray(List<String> imgarray) {
            this.imgarray = imgarray;
        }

        public void setIntention_num(String intention_num) {
            this.intention_num = intention_num;
        }

        public void setJdpercent(String jdpercent) {
            this.jdpercent = jdpercent;
        }

        public void setM(int m) {
            this.m = m;
        }

        public void setMaxprice(String maxprice) {
            this.maxprice = maxprice;
        }

        public void setMinprice(String minprice) {
            this.minprice = minprice;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public void setModelist(List<ModelistBean> modelist) {
            this.modelist = modelist;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setS(int s) {
            this.s = s;
        }

        public void setSeries_id(String series_id) {
            this.series_id = series_id;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }

        public void setTuxedo_num(String tuxedo_num) {
            this.tuxedo_num = tuxedo_num;
        }

        /**
         * Same five fields as the top-level GiftBagBean; outside this class it is named
         * SaleWithDetailBean.PageResultBean.GiftBagBean, and being static it needs no enclosing
         * instance.
         */
        public static class GiftBagBean implements Serializable {

            private String g;
            private List<String> i;
            private String     max;
            /**
             * min is an int reading 0 when unset while max is a String reading null, so the two
             * cannot be compared without parsing max.
             */
            private int        min;
            private String     t;

            public String getG() {
                return g;
            }

            public List<String> getI() {
                return i;
            }

            public String getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public String getT() {
                return t;
            }

            public void setG(String g) {
                this.g = g;
            }

            public void setI(List<String> i) {
                this.i = i;
            }

            public void setMax(String max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }

            public void setT(String t) {
                this.t = t;
            }
        }

        /**
         * Describes one model inside a PageResultBean with its own color list, image and prices.
         */
        public static class ModelistBean implements Serializable {

            /**
             * mcolor is a string list while models_color is typed Object; both are kept side by
             * side and nothing here keeps them consistent.
             */
            private List<String> mcolor;
            private String     model_id;
            private String       model_name;
            /**
             * Typed Object, so any value is accepted; callers must check its runtime type before
             * casting, and serializing the enclosing bean throws NotSerializableException if the
             * stored value is not Serializable.
             */
            private Object       models_color;
            private String       models_img;
            /**
             * original_price and show_price are strings while price is an int, so when unset price
             * reads 0 but the other two read null, and arithmetic across them needs parsing.
             */
            private String       original_price;
            private int          price;
            private String       show_price;

            public List<String> getMcolor() {
                return mcolor;
            }

            public String getModel_id() {
                return model_id;
            }

            public String getModel_name() {
                return model_name;
            }

            public Object getModels_color() {
                return models_color;
            }

            public String getModels_img() {
                return models_img;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public int getPrice() {
                return price;
            }

            public String getShow_price() {
                return show_price;
            }

            public void setMcolor(List<String> mcolor) {
                this.mcolor = mcolor;
            }

            public void setModel_id(String model_id) {
                this.model_id = model_id;
            }

            public void setModel_name(String model_name) {
                this.model_name = model_name;
            }

            public void setModels_color(Object models_color) {
                this.models_color = models_color;
            }

            public void setModels_img(String models_img) {
                this.models_img = models_img;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setShow_price(String show_price) {
                this.show_price = show_price;
            }

        }
    }
}
