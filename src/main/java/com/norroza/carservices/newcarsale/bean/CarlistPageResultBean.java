/*
 * Holds one row of the model list in a CarSerierlistPageBean page: ids and names for brand, series
 * and model, an image string and three int prices. It implements Serializable and every field is a
 * String or an int, so a whole instance can go through Java serialization.
 */
package com.norroza.carservices.newcarsale.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization uses a value computed from the class
 * structure; adding, removing or retyping a field changes it and stops earlier serialized
 * instances from being read back.
 */
public class CarlistPageResultBean implements Serializable{

    private String brand_id;
    private String brand_name;
    private String id;
    private String model_id;
    private String model_name;
    private String models_img;
    /**
     * Prices are ints that read 0 when unset; original_price, price and show_price are set
     * independently and nothing here derives one from another.
     */
    private int    original_price;
    private int    price;
    private String serie_id;
    private String series_name;
    private int    show_price;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getId() {
        return id;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getModels_img() {
        return models_img;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public int getPrice() {
        return price;
    }

    public String getSerie_id() {
        return serie_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public int getShow_price() {
        return show_price;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setModels_img(String models_img) {
        this.models_img = models_img;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSerie_id(String serie_id) {
        this.serie_id = serie_id;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setShow_price(int show_price) {
        this.show_price = show_price;
    }
}
