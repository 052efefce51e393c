/*
 * Combines a page of HistoryListBean rows, an int page count and a nested StatisticalBean with
 * num, objct and view strings. The list and the statistics are set and read independently, so
 * either may be null while the other is present.
 */
package com.norroza.carservices.usercenter.bean;

import java.util.List;

public class ShareHistoryBean {

    private List<HistoryListBean> list;
    /**
     * Reads 0 until set, so a missing count and a count of zero look the same.
     */
    private int page_total;
    private StatisticalBean statistical;

    public List<HistoryListBean> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    public StatisticalBean getStatistical() {
        return statistical;
    }

    public void setList(List<HistoryListBean> list) {
        this.list = list;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public void setStatistical(StatisticalBean statistical) {
        this.statistical = statistical;
    }

    public static class StatisticalBean {

        /**
         * All three values are strings and null until set; none is checked against the size of the
         * list.
         */
        private String num;
        private String objct;
        private String view;

        public String getNum() {
            return num;
        }

        public String getObjct() {
            return objct;
        }

        public String getView() {
            return view;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setObjct(String objct) {
            this.objct = objct;
        }

        public void setView(String view) {
            this.view = view;
        }
    }
}
