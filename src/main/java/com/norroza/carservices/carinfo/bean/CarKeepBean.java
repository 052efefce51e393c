/*
 * Plain mutable holder for nine String fields about a car, exposed through a getter and setter
 * pair each, with no checks or conversions. It carries last_insurance_company and last_insure_time
 * instead of the maintenance fields of CarInsuranceBean, and is not Serializable.
 */
package com.norroza.carservices.carinfo.bean;

public class CarKeepBean {

    private String id;
    /**
     * Typed String here, whereas CarInfoBean keeps the same-named field as Object, so copying
     * between them needs an explicit conversion.
     */
    private String last_insurance_company;
    /**
     * Kept as text, so date comparison requires parsing by the caller.
     */
    private String last_insure_time;
    private String models_img;
    private String brand_name;
    private String model_name;
    private String series_name;
    private String car_plate;
    private String car_hometown;

    /**
     * Getters hand back the stored value, null when never set.
     */
    public String getId() {
        return id;
    }

    public String getLast_insurance_company() {
        return last_insurance_company;
    }

    public String getLast_insure_time() {
        return last_insure_time;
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

    public String getCar_hometown() {
        return car_hometown;
    }

    /**
     * Setters overwrite unconditionally; null is stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLast_insurance_company(String last_insurance_company) {
        this.last_insurance_company = last_insurance_company;
    }

    public void setLast_insure_time(String last_insure_time) {
        this.last_insure_time = last_insure_time;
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

    public void setCar_hometown(String car_hometown) {
        this.car_hometown = car_hometown;
    }
}
