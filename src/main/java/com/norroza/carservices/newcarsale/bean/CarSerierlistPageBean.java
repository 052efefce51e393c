/*
 * Holds one page of CarlistPageResultBean rows together with an int page_total, two price strings
 * and one CarSerieslistBean. It checks nothing, so each field is exactly what a caller last set,
 * and unset object fields read null while page_total reads 0.
 */
package com.norroza.carservices.newcarsale.bean;

import java.util.List;

public class CarSerierlistPageBean {

    /**
     * Both price bounds are kept as strings, so comparing them needs parsing first, and nothing
     * here checks that minshowprice is at most maxshowprice.
     */
    private String                     maxshowprice;
    private String                     minshowprice;
    private List<CarlistPageResultBean> page_result;
    private int                          page_total;
    private CarSerieslistBean          seriesinfo;

    public String getMaxshowprice() {
        return maxshowprice;
    }

    public String getMinshowprice() {
        return minshowprice;
    }

    public List<CarlistPageResultBean> getPage_result() {
        return page_result;
    }

    public int getPage_total() {
        return page_total;
    }

    public CarSerieslistBean getSeriesinfo() {
        return seriesinfo;
    }

    public void setMaxshowprice(String maxshowprice) {
        this.maxshowprice = maxshowprice;
    }

    public void setMinshowprice(String minshowprice) {
        this.minshowprice = minshowprice;
    }

    public void setPage_result(List<CarlistPageResultBean> page_result) {
        this.page_result = page_result;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public void setSeriesinfo(CarSerieslistBean seriesinfo) {
        this.seriesinfo = seriesinfo;
    }
}
