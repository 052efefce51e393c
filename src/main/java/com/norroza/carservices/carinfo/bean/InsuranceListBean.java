/*
 * An insurer's id and display name; getters only, so both come from parsed data.
 */
package com.norroza.carservices.carinfo.bean;

/**
 * An insurance company of "myinsurancelist".
 */
public class InsuranceListBean {
    private String id;
    private String company_name;

    public String getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }
}
