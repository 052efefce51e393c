/*
 * Holds one page of SaleWithPageResultBean entries and an int total.
 */
package com.norroza.carservices.newcarsale.bean;

import java.util.List;

public class SaleWithCarBean {

    /**
     * Named pageTotal, so its accessors are getPageTotal and setPageTotal, unlike the page_total
     * properties of NewCarPageBean and CarSerierlistPageBean.
     */
    private int                         pageTotal;
    private List<SaleWithPageResultBean> page_result;

    public int getPageTotal() {
        return pageTotal;
    }

    public List<SaleWithPageResultBean> getPage_result() {
        return page_result;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setPage_result(List<SaleWithPageResultBean> page_result) {
        this.page_result = page_result;
    }
}
