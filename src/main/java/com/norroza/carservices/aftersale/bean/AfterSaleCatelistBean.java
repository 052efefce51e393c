/*
 * Wraps the top-level list of AfterSaleCateBean categories in a Serializable holder. The list
 * stays null until setCatelist is called.
 */
package com.norroza.carservices.aftersale.bean;

import java.io.Serializable;
import java.util.List;

public class AfterSaleCatelistBean implements Serializable {

    private List<AfterSaleCateBean> catelist;

    public List<AfterSaleCateBean> getCatelist() {
        return catelist;
    }

    public void setCatelist(List<AfterSaleCateBean> catelist) {
        this.catelist = catelist;
    }

}
