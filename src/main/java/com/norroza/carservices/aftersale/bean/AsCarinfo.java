/*
 * Holds one Serializable car record with brand, series, model, plate and mileage details.
 * ChooseCarDialog builds it with Gson from the carInfo value of a successful submit and saves it
 * to ObjectCache. It also writes the record's id and gCurrentMileageTime to preferences. Apart
 * from gCurrentMileageTime and last_maintenance_mileage, every field is a string with a plain
 * getter and setter.
 */
package com.norroza.carservices.aftersale.bean;

import java.io.Serializable;

public class AsCarinfo implements Serializable {

    private String brand_id;
    private String brand_name;
    private String car_hometown;
    private String car_plate;
    /**
     * Current mileage kept as a string. Its accessors capitalise the leading g as
     * getGCurrentMileage and setGCurrentMileage.
     */
    private String gCurrentMileage;
    /**
     * Stored by ChooseCarDialog under the preference key ascurrenttime. As an int it reads 0 when
     * never set.
     */
    private int gCurrentMileageTime;
    private String id;
    /**
     * Typed Object, so a reader has to check its runtime type before use. Gson fills such a field
     * with whatever the JSON holds, for example a String, a Double or null.
     */
    private Object last_maintenance_mileage;
    private String model_id;
    private String model_name;
    /**
     * Image address of the model, named models_img here, while the car list uses getCar_img.
     */
    private String models_img;
    private String phase_id;
    private String serie_id;
    private String series_name;

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCar_hometown(String car_hometown) {
        this.car_hometown = car_hometown;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public void setGCurrentMileage(String gCurrentMileage) {
        this.gCurrentMileage = gCurrentMileage;
    }

    public void setGCurrentMileageTime(int gCurrentMileageTime) {
        this.gCurrentMileageTime = gCurrentMileageTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_maintenance_mileage(Object last_maintenance_mileage) {
        this.last_maintenance_mileage = last_maintenance_mileage;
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

    public void setPhase_id(String phase_id) {
        this.phase_id = phase_id;
    }

    public void setSerie_id(String serie_id) {
        this.serie_id = serie_id;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCar_hometown() {
        return car_hometown;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getGCurrentMileage() {
        return gCurrentMileage;
    }

    public int getGCurrentMileageTime() {
        return gCurrentMileageTime;
    }

    public String getId() {
        return id;
    }

    public Object getLast_maintenance_mileage() {
        return last_maintenance_mileage;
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

    public String getPhase_id() {
        return phase_id;
    }

    public String getSerie_id() {
        return serie_id;
    }

    public String getSeries_name() {
        return series_name;
    }
}
