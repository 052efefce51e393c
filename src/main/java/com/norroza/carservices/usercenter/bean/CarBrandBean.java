/*
 * A car brand's id and display name; getters only, so both come from parsed data.
 */
package com.norroza.carservices.usercenter.bean;

/**
 * A car brand.
 */
public class CarBrandBean {
    private String brand_id;
    private String brand_name;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }
}
