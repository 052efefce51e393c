/*
 * Holds one Serializable category with its image, id, is_general flag and name, all kept as
 * strings, plus its child categories. The accessors are plain and do no checking or copying.
 */
package com.norroza.carservices.aftersale.bean;

import java.io.Serializable;
import java.util.List;

public class AfterSaleCateBean implements Serializable {

    private String category_img;
    private String id;
    private String is_general;
    private String name;

    /**
     * Child categories of this one. The field stays null unless setSubcate is called.
     */
    private List<AfterSaleCateChildBean> subcate;
    public void setCategory_img(String category_img) {
        this.category_img = category_img;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setIs_general(String is_general) {
        this.is_general = is_general;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSubcate(List<AfterSaleCateChildBean> subcate) {
        this.subcate = subcate;
    }
    public String getCategory_img() {
        return category_img;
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

    public List<AfterSaleCateChildBean> getSubcate() {
        return subcate;
    }
}
