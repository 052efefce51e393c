/*
 * Holds one share-history record as five text values, each read and written through a matching
 * getter and setter with no checks or conversion.
 */
package com.norroza.carservices.usercenter.bean;

public class HistoryListBean {

    /**
     * Every field stays null until its setter runs; counts and times are kept as strings, so a
     * caller doing arithmetic or date logic must parse them itself.
     */
    private String create_time;
    private String id;
    private String share_name;
    private String share_num;
    private String share_view_count;

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getShare_name() {
        return share_name;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getShare_view_count() {
        return share_view_count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setShare_view_count(String share_view_count) {
        this.share_view_count = share_view_count;
    }
}
