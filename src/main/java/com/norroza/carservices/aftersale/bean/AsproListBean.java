/*
 * Holds one page of AsproBean rows together with the page_total count. page_result stays null and
 * page_total stays 0 until their setters are called.
 */
package com.norroza.carservices.aftersale.bean;

import java.util.List;

public class AsproListBean {

    private List<AsproBean> page_result;
    private int page_total;
    public void setPage_result(List<AsproBean> page_result) {
        this.page_result = page_result;
    }
    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }
    public List<AsproBean> getPage_result() {
        return page_result;
    }

    public int getPage_total() {
        return page_total;
    }
}
