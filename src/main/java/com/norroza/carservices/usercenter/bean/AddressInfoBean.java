/*
 * One of the member's addresses, holding the contact, the street text, and the province, city and
 * area each as an id with its display name. Being Serializable, the whole bean can be passed as an
 * Intent extra, for example through IntentUtils.startActivityWithExtra. Getters and setters map
 * one to one onto the fields with no checks, so any field stays null until it is set.
 */
package com.norroza.carservices.usercenter.bean;

import java.io.Serializable;

/**
 * One of the member's addresses; address_default "1" marks the default one.
 */
public class AddressInfoBean implements Serializable {
    private String id;
    /**
     * The owning member's id; the bean itself never compares it with anything.
     */
    private String member_id;
    private String contact_name;
    /**
     * Plain text; nothing here checks its format, unlike DateUtils.isPhoneNumber.
     */
    private String contact_tel;
    private String address;
    private String address_default;
    /**
     * Each region level is stored twice, as id and name, and the setters don't keep the pair in
     * step: setting one leaves the other as it was.
     */
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;

    public String getId() {
        return id;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_default() {
        return address_default;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_default(String address_default) {
        this.address_default = address_default;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
