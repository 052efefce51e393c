package com.norroza.carservices.usercenter.bean;

/**
 * A province, city or area of the address picker: id and name.
 */
public class ProvinceBean {
    private String id;
    private String n;

    public String getId() {
        return id;
    }

    public String getN() {
        return n;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setN(String n) {
        this.n = n;
    }
}
