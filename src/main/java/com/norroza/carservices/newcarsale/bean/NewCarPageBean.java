/*
 * Holds one page of NewCarPageResultBean brand entries and an int page_total; page_total reads 0
 * and page_result null until set.
 */
package com.norroza.carservices.newcarsale.bean;

import java.util.List;

public class NewCarPageBean {

    private List<NewCarPageResultBean>  page_result;
    private int page_total;

    public List<NewCarPageResultBean> getPage_result() {
        return page_result;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_result(List<NewCarPageResultBean> page_result) {
        this.page_result = page_result;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

}
