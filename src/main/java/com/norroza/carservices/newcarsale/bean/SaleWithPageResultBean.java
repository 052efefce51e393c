/*
 * Holds one sale entry for the SaleWithCarBean page list: brand, series and model ids and names, a
 * bulk_name, an image string, counters, price strings, a percent value and a list of top-level
 * GiftBagBean entries. Its fields largely match SaleWithDetailBean.PageResultBean, but it has one
 * img string instead of imgarray, lacks bulk_content, the forward fields, price and modelist, and
 * holds jdpercent as a Double. The two types therefore must be mapped field by field. It
 * implements Serializable, and whether an instance serializes also depends on the runtime list
 * implementations it holds.
 */
package com.norroza.carservices.newcarsale.bean;

import java.io.Serializable;
import java.util.List;

public class SaleWithPageResultBean implements Serializable {

    private   String           brand_id;
    private   String           brand_name;
    private   String           bulk_name;
    /**
     * d, h, m and s are ints that read 0 until set; eof_time beside them stays a plain unparsed
     * string.
     */
    private   int              d;
    private   String           eof_time;
    /**
     * This GiftBagBean is the top-level class of this package, not
     * SaleWithDetailBean.PageResultBean.GiftBagBean, so gift lists cannot move between the two
     * bean families without copying each entry.
     */
    private   List<GiftBagBean> gift_bag;
    private   int              h;
    private   int              havebuy;
    private   int              havelike;
    private   String           id;
    private   String          img;
    private   String         intention_num;
    /**
     * A boxed Double, so it reads null when unset; unboxing it to a double, as arithmetic does,
     * throws NullPointerException in that case.
     */
    private   Double         jdpercent;
    private   int              m;
    /**
     * maxprice and minprice are strings; nothing here parses them or checks their order.
     */
    private   String         maxprice;
    private   String         minprice;
    private   String           model_id;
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

    public String getBulk_name() {
        return bulk_name;
    }

    public int getD() {
        return d;
    }

    public String getEof_time() {
        return eof_time;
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

    public String getImg() {
        return img;
    }

    public String getIntention_num() {
        return intention_num;
    }

    public Double getJdpercent() {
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

    public void setBulk_name(String bulk_name) {
        this.bulk_name = bulk_name;
    }

    public void setD(int d) {
        this.d = d;
    }

    public void setEof_time(String eof_time) {
        this.eof_time = eof_time;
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

    public void setImg(String img) {
        this.img = img;
    }

    public void setIntention_num(String intention_num) {
        this.intention_num = intention_num;
    }

    public void setJdpercent(Double jdpercent) {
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
}
