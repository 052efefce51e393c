/*
 * Holds one shopping-cart entry as a LitePal record. Extending DataSupport lets LitePal map the
 * fields to a table and gives the object its save and query methods, while Serializable lets the
 * same object be put into an Intent or Bundle. Almost every value is a String, including prices
 * and counts, so callers must parse them before doing arithmetic. Only default_tag is an int and
 * isChecked a boolean. The class has no logic beyond plain getters and setters, so any validation
 * or conversion happens in the code that fills or reads it.
 */
package com.norroza.carservices.db.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class ShopcartBean extends DataSupport implements Serializable {

    private String top_category_id;
    private String product_img;
    private String category_path;
    private String project_id;
    private String product_id;
    private String product_name;
    private String product_wage;
    private String forward_title;
    /**
     * Market price and price are both kept as text, so comparing them as strings orders them by
     * characters, not by value; for example "9" sorts after "10".
     */
    private String product_market_price;
    /**
     * Kept as text like the prices, so a caller changing it must parse it, update it and write the
     * string back.
     */
    private String product_num;
    private String product_num_group;
    private String product_price;
    private String product_code;
    /**
     * This is the only int field, so it reads as 0 rather than null when never set.
     */
    private int default_tag;
    private String type_id;
    private String default_project;
    private String forward_description;
    /**
     * Because of the is prefix, the bean accessors expose this as the property checked, while
     * libraries that map fields by reflection see the name isChecked; an unset value reads as
     * false.
     */
    private boolean isChecked;

    public String getTop_category_id() {
        return top_category_id;
    }

    public void setTop_category_id(String top_category_id) {
        this.top_category_id = top_category_id;
    }

    public String getProduct_img() {
        return product_img;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public String getCategory_path() {
        return category_path;
    }

    public void setCategory_path(String category_path) {
        this.category_path = category_path;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_wage() {
        return product_wage;
    }

    public void setProduct_wage(String product_wage) {
        this.product_wage = product_wage;
    }

    public String getForward_title() {
        return forward_title;
    }

    public void setForward_title(String forward_title) {
        this.forward_title = forward_title;
    }

    public String getProduct_market_price() {
        return product_market_price;
    }

    public void setProduct_market_price(String product_market_price) {
        this.product_market_price = product_market_price;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getProduct_num_group() {
        return product_num_group;
    }

    public void setProduct_num_group(String product_num_group) {
        this.product_num_group = product_num_group;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public int getDefault_tag() {
        return default_tag;
    }

    public void setDefault_tag(int default_tag) {
        this.default_tag = default_tag;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getDefault_project() {
        return default_project;
    }

    public void setDefault_project(String default_project) {
        this.default_project = default_project;
    }

    public String getForward_description() {
        return forward_description;
    }

    public void setForward_description(String forward_description) {
        this.forward_description = forward_description;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
