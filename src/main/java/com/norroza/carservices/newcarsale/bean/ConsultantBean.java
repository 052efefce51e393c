package com.norroza.carservices.newcarsale.bean;

/**
 * A counsellor of "consultantlist"; also used as a plain label item.
 */
public class ConsultantBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
