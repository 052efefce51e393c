/*
 * Holds one parameter record: an id, a type_id, a name, a type string, a param string, a code and
 * two time strings. CarParamGrop gathers instances into lists under one parameter_type, and
 * nothing here checks that each entry's own parameter_type matches that group.
 */
package com.norroza.carservices.newcarsale.bean;

public class CarparamBean {

    /**
     * Both time fields are plain strings; no date parsing or format check happens here.
     */
    private String create_time;
    private String id;
    private String modify_time;
    private String param;
    /**
     * Typed Object, so any value is accepted; callers must check its runtime type before casting,
     * since a wrong cast throws ClassCastException.
     */
    private Object parameter_code;
    private String parameter_name;
    private String parameter_type;
    private String type_id;

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getModify_time() {
        return modify_time;
    }

    public String getParam() {
        return param;
    }

    public Object getParameter_code() {
        return parameter_code;
    }

    public String getParameter_name() {
        return parameter_name;
    }

    public String getParameter_type() {
        return parameter_type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setParameter_code(Object parameter_code) {
        this.parameter_code = parameter_code;
    }

    public void setParameter_name(String parameter_name) {
        this.parameter_name = parameter_name;
    }

    public void setParameter_type(String parameter_type) {
        this.parameter_type = parameter_type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
