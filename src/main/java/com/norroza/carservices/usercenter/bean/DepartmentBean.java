/*
 * Holds a record of merchant fields (address, names, times, coordinates, contact and ids) with
 * plain getters and setters that store and return values without checks. Most fields are strings.
 * merchant_description and merchant_logo are declared Object, so they accept any value, and users
 * must check the runtime type before treating it as text.
 */
package com.norroza.carservices.usercenter.bean;

public class DepartmentBean {
	private String address_detail;
	private String alias_name;
	/**
	 * begin_time and end_time are plain strings; neither their format nor their order is checked.
	 */
	private String begin_time;
	private String branch_id;
	private String end_time;
	/**
	 * Typed Object rather than String, so any value set, of any type or null, comes back
	 * unchanged, and a cast is needed to use it as text.
	 */
	private Object merchant_description;
	private String merchant_id;
	private String merchant_img;
	/**
	 * Latitude and longitude are Strings, so this class does no parsing or range check on them.
	 */
	private String merchant_latitude;
	private String merchant_linkman;
	private Object merchant_logo;
	private String merchant_longitude;
	private String merchant_name;
	private String merchant_phone;
	private String merchant_type;
	private String wechat_id;

	public String getAddress_detail() {
		return address_detail;
	}

	public String getAlias_name() {
		return alias_name;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public String getEnd_time() {
		return end_time;
	}

	public Object getMerchant_description() {
		return merchant_description;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getMerchant_img() {
		return merchant_img;
	}

	public String getMerchant_latitude() {
		return merchant_latitude;
	}

	public String getMerchant_linkman() {
		return merchant_linkman;
	}

	public Object getMerchant_logo() {
		return merchant_logo;
	}

	public String getMerchant_longitude() {
		return merchant_longitude;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public String getMerchant_phone() {
		return merchant_phone;
	}

	public String getMerchant_type() {
		return merchant_type;
	}

	public String getWechat_id() {
		return wechat_id;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public void setAlias_name(String alias_name) {
		this.alias_name = alias_name;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * Takes any Object, so nothing at compile time stops a non-text value from being stored.
	 */
	public void setMerchant_description(Object merchant_description) {
		this.merchant_description = merchant_description;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setMerchant_img(String merchant_img) {
		this.merchant_img = merchant_img;
	}

	public void setMerchant_latitude(String merchant_latitude) {
		this.merchant_latitude = merchant_latitude;
	}

	public void setMerchant_linkman(String merchant_linkman) {
		this.merchant_linkman = merchant_linkman;
	}

	public void setMerchant_logo(Object merchant_logo) {
		this.merchant_logo = merchant_logo;
	}

	public void setMerchant_longitude(String merchant_longitude) {
		this.merchant_longitude = merchant_longitude;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public void setMerchant_phone(String merchant_phone) {
		this.merchant_phone = merchant_phone;
	}

	public void setMerchant_type(String merchant_type) {
		this.merchant_type = merchant_type;
	}

	public void setWechat_id(String wechat_id) {
		this.wechat_id = wechat_id;
	}
}
