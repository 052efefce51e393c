package com.norroza.carservices.usercenter.bean;

/**
 * An area of the address picker (area.json).
 */
public class AreaBean extends ProvinceBean {
}
