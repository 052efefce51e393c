/*
 * Holds one appointment slot record entirely as strings, each passed unchanged through its setter
 * and getter with no validation.
 */
package com.norroza.carservices.order.bean;

public class OrderAppointBean {

    /**
     * yuding_num, park_num and yiding_num are strings, so comparing them needs parsing: as text
     * "10" sorts before "9", while as numbers 10 is larger.
     */
    private String yuding_num;
    private String park_num;
    private String id;
    /**
     * begin_time and end_time are stored unchecked, so an end earlier than the begin is kept as
     * given.
     */
    private String begin_time;
    private String end_time;
    private String yiding_num;

    public String getYuding_num() {
        return yuding_num;
    }

    public void setYuding_num(String yuding_num) {
        this.yuding_num = yuding_num;
    }

    public String getPark_num() {
        return park_num;
    }

    public void setPark_num(String park_num) {
        this.park_num = park_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getYiding_num() {
        return yiding_num;
    }

    public void setYiding_num(String yiding_num) {
        this.yiding_num = yiding_num;
    }
}
