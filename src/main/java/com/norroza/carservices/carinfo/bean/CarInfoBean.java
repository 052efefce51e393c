/*
 * Mutable, serializable record of one car with a no-argument constructor and a getter and setter
 * per field, so instances can be filled field by field and written through Java serialization.
 * Every field is a String except last_insurance_company, which is typed Object. Accessors do no
 * checking or conversion, so null passes through and numeric-looking values such as car_year or
 * last_maintenance_mileage stay text that callers must parse themselves.
 */
package com.norroza.carservices.carinfo.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field makes objects written before the change fail to deserialize with an
 * InvalidClassException.
 */
public class CarInfoBean implements Serializable{

    /**
     * Identifier kept as a String, so comparisons must use equals rather than ==.
     */
    private String id;
    /**
     * Field names use underscores and each accessor repeats the name after get or set, as in
     * getBranch_id and setBranch_id.
     */
    private String branch_id;
    private String car_img;
    private String merchant_id;
    private String wechat_id;
    private String car_plate;
    private String car_frame_six;
    private String car_default;
    private String car_hometown;
    /**
     * car_displacement, car_year and the mileage and day fields below are all held as text, so an
     * empty string and null are distinct states callers must both handle.
     */
    private String car_displacement;
    private String car_year;
    private String car_no_time;
    private String brand_id;
    /**
     * Typed Object, so it accepts any value; for serialization to succeed whatever is stored here
     * must itself be Serializable, or writing the whole bean fails with NotSerializableException.
     */
    private Object last_insurance_company;
    private String brand_name;
    private String model_id;
    private String series_id;
    private String car_engine_six;
    private String car_factory_warranty;
    private String last_maintenance_mileage;
    private String insure_day;
    private String last_maintenance_time;
    private String maintenance_day;
    private String last_insure_time;
    private String model_name;
    private String series_name;

    /**
     * Getters return the stored reference as is, with null for any field never set.
     */
    public String getId() {
        return id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getCar_img() {
        return car_img;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getCar_frame_six() {
        return car_frame_six;
    }

    public String getCar_default() {
        return car_default;
    }

    public String getCar_hometown() {
        return car_hometown;
    }

    public String getCar_displacement() {
        return car_displacement;
    }

    public String getCar_year() {
        return car_year;
    }

    public String getCar_no_time() {
        return car_no_time;
    }

    public String getBrand_id() {
        return brand_id;
    }

    /**
     * Returns the raw Object; callers must cast or call toString themselves, since no type is
     * enforced.
     */
    public Object getLast_insurance_company() {
        return last_insurance_company;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getCar_engine_six() {
        return car_engine_six;
    }

    public String getCar_factory_warranty() {
        return car_factory_warranty;
    }

    public String getLast_maintenance_mileage() {
        return last_maintenance_mileage;
    }

    public String getInsure_day() {
        return insure_day;
    }

    public String getLast_maintenance_time() {
        return last_maintenance_time;
    }

    public String getMaintenance_day() {
        return maintenance_day;
    }

    public String getLast_insure_time() {
        return last_insure_time;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getSeries_name() {
        return series_name;
    }

    /**
     * Setters overwrite without checks, so a bean can hold any mix of set and unset (null) fields.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public void setCar_frame_six(String car_frame_six) {
        this.car_frame_six = car_frame_six;
    }

    public void setCar_default(String car_default) {
        this.car_default = car_default;
    }

    public void setCar_hometown(String car_hometown) {
        this.car_hometown = car_hometown;
    }

    public void setCar_displacement(String car_displacement) {
        this.car_displacement = car_displacement;
    }

    public void setCar_year(String car_year) {
        this.car_year = car_year;
    }

    public void setCar_no_time(String car_no_time) {
        this.car_no_time = car_no_time;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * Accepts any object, including a non-serializable one, which would only surface when the bean
     * is written.
     */
    public void setLast_insurance_company(Object last_insurance_company) {
        this.last_insurance_company = last_insurance_company;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setCar_engine_six(String car_engine_six) {
        this.car_engine_six = car_engine_six;
    }

    public void setCar_factory_warranty(String car_factory_warranty) {
        this.car_factory_warranty = car_factory_warranty;
    }

    public void setLast_maintenance_mileage(String last_maintenance_mileage) {
        this.last_maintenance_mileage = last_maintenance_mileage;
    }

    public void setInsure_day(String insure_day) {
        this.insure_day = insure_day;
    }

    public void setLast_maintenance_time(String last_maintenance_time) {
        this.last_maintenance_time = last_maintenance_time;
    }

    public void setMaintenance_day(String maintenance_day) {
        this.maintenance_day = maintenance_day;
    }

    public void setLast_insure_time(String last_insure_time) {
        this.last_insure_time = last_insure_time;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }
}
