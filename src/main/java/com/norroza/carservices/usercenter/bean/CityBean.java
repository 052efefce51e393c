package com.norroza.carservices.usercenter.bean;

/**
 * A city of the address picker (city.json).
 */
public class CityBean extends ProvinceBean {
}
