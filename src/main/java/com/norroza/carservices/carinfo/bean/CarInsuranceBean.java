/*
 * Plain mutable holder for nine String fields describing a car, read and written only through
 * matching getters and setters with no validation. Unlike CarInfoBean it does not implement
 * Serializable and stores models_img where CarInfoBean has car_img, so it cannot be handed to Java
 * serialization as is.
 */
package com.norroza.carservices.carinfo.bean;

public class CarInsuranceBean {

    private String id;
    private String models_img;
    private String brand_name;
    private String model_name;
    private String series_name;
    private String car_plate;
    /**
     * Maintenance time and mileage are kept as text, so ordering or arithmetic on them needs
     * parsing by the caller.
     */
    private String last_maintenance_time;
    private String last_maintenance_mileage;
    private String car_hometown;

    /**
     * Each getter returns null until the matching setter has been called.
     */
    public String getId() {
        return id;
    }

    public String getModels_img() {
        return models_img;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getLast_maintenance_time() {
        return last_maintenance_time;
    }

    public String getLast_maintenance_mileage() {
        return last_maintenance_mileage;
    }

    public String getCar_hometown() {
        return car_hometown;
    }

    /**
     * Setters store the argument directly, accepting null or empty strings.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setModels_img(String models_img) {
        this.models_img = models_img;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public void setLast_maintenance_time(String last_maintenance_time) {
        this.last_maintenance_time = last_maintenance_time;
    }

    public void setLast_maintenance_mileage(String last_maintenance_mileage) {
        this.last_maintenance_mileage = last_maintenance_mileage;
    }

    public void setCar_hometown(String car_hometown) {
        this.car_hometown = car_hometown;
    }
}
