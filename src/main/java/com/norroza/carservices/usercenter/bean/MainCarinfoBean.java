/*
 * Carries a vehicle id with its next insurance and next maintenance times, all stored as strings
 * with direct getters and setters.
 */
package com.norroza.carservices.usercenter.bean;

public class MainCarinfoBean {

    private String id;
    /**
     * The times are raw text with no format check, so any date comparison depends on how the
     * caller parses them.
     */
    private String next_insure_time;
    private String next_maintenance_time;

    public String getId() {
        return id;
    }

    public String getNext_insure_time() {
        return next_insure_time;
    }

    public String getNext_maintenance_time() {
        return next_maintenance_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNext_insure_time(String next_insure_time) {
        this.next_insure_time = next_insure_time;
    }

    public void setNext_maintenance_time(String next_maintenance_time) {
        this.next_maintenance_time = next_maintenance_time;
    }
}
