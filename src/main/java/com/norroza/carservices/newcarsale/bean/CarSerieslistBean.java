/*
 * Describes one series by id, name, owning brand id, an image string, a video string and a list of
 * banner strings; NewCarPageResultBean and CarSerierlistPageBean both nest it.
 */
package com.norroza.carservices.newcarsale.bean;

import java.util.List;

public class CarSerieslistBean {

    private String         brand_id;
    /**
     * The banner list is stored by reference, so changes a caller makes to that list after
     * setSeries_banner show through getSeries_banner; it reads null until set.
     */
    private List<String> series_banner;
    private String         series_id;
    private String         series_img;
    private String         series_name;
    private String         video;

    public String getBrand_id() {
        return brand_id;
    }

    public List<String> getSeries_banner() {
        return series_banner;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getSeries_img() {
        return series_img;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getVideo() {
        return video;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setSeries_banner(List<String> series_banner) {
        this.series_banner = series_banner;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setSeries_img(String series_img) {
        this.series_img = series_img;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
