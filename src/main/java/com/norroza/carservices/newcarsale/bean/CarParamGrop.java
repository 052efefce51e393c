/*
 * Groups a list of CarparamBean entries under one parameter_type string; setters keep the given
 * references without copying, and both fields read null until set.
 */
package com.norroza.carservices.newcarsale.bean;

import java.util.List;

public class CarParamGrop {

    private List<CarparamBean> list;
    private String             parameter_type;

    public List<CarparamBean> getList() {
        return list;
    }

    public String getParameter_type() {
        return parameter_type;
    }

    public void setList(List<CarparamBean> list) {
        this.list = list;
    }

    public void setParameter_type(String parameter_type) {
        this.parameter_type = parameter_type;
    }
}
