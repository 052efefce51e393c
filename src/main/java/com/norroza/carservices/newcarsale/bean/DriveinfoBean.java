/*
 * Holds one appointment record made of fifteen String fields: the appointment fields
 * appoint_buycar, appoint_buymod, appoint_date, appoint_time and appoint_note, the member's name,
 * mobile and sex, a consultant id, the car's name and color, a record id and brand, series and
 * model ids. Because every field is a String, nothing is parsed or validated, and a date or time
 * stays in whatever text form it was set with. Unset fields read null.
 */
package com.norroza.carservices.newcarsale.bean;

public class DriveinfoBean {

    private String appoint_buycar;
    private String appoint_buymod;
    /**
     * Date and time are kept as separate strings, so combining or ordering appointments needs both
     * parsed outside this class.
     */
    private String appoint_date;
    private String appoint_note;
    private String appoint_time;
    private String brand_id;
    private String car_color;
    private String car_name;
    private String consultant_id;
    private String id;
    /**
     * The mobile number is held as text, so leading zeros or a plus sign survive, which a numeric
     * field would drop.
     */
    private String member_mobile;
    private String member_name;
    /**
     * Free text here; no fixed set of accepted values is enforced.
     */
    private String member_sex;
    private String model_id;
    private String series_id;

    public String getAppoint_buycar() {
        return appoint_buycar;
    }

    public String getAppoint_buymod() {
        return appoint_buymod;
    }

    public String getAppoint_date() {
        return appoint_date;
    }

    public String getAppoint_note() {
        return appoint_note;
    }

    public String getAppoint_time() {
        return appoint_time;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getCar_color() {
        return car_color;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getConsultant_id() {
        return consultant_id;
    }

    public String getId() {
        return id;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setAppoint_buycar(String appoint_buycar) {
        this.appoint_buycar = appoint_buycar;
    }

    public void setAppoint_buymod(String appoint_buymod) {
        this.appoint_buymod = appoint_buymod;
    }

    public void setAppoint_date(String appoint_date) {
        this.appoint_date = appoint_date;
    }

    public void setAppoint_note(String appoint_note) {
        this.appoint_note = appoint_note;
    }

    public void setAppoint_time(String appoint_time) {
        this.appoint_time = appoint_time;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setConsultant_id(String consultant_id) {
        this.consultant_id = consultant_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }
}
