/*
 * Holds one Serializable child category with the same id, is_general and name string fields as
 * AfterSaleCateBean, but with no image or nested list.
 */
package com.norroza.carservices.aftersale.bean;

import java.io.Serializable;

public class AfterSaleCateChildBean implements Serializable {

    private String id;
    private String is_general;
    private String name;
    public void setId(String id) {
        this.id = id;
    }
    public void setIs_general(String is_general) {
        this.is_general = is_general;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getIs_general() {
        return is_general;
    }

    public String getName() {
        return name;
    }

}
