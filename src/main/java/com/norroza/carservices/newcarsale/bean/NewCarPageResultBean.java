/*
 * Groups the CarSerieslistBean entries of one brand under its id and name, with an int
 * seriescount.
 */
package com.norroza.carservices.newcarsale.bean;

import java.util.List;

public class NewCarPageResultBean {

    private String brand_id;
    private String brand_name;
    /**
     * seriescount is set on its own and never derived from serieslist, so the two can differ; code
     * that needs the actual number should read serieslist.size() after a null check.
     */
    private int    seriescount;
    private List<CarSerieslistBean> serieslist;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public int getSeriescount() {
        return seriescount;
    }

    public List<CarSerieslistBean> getSerieslist() {
        return serieslist;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setSeriescount(int seriescount) {
        this.seriescount = seriescount;
    }

    public void setSerieslist(List<CarSerieslistBean> serieslist) {
        this.serieslist = serieslist;
    }
}
