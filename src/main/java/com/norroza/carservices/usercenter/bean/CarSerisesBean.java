/*
 * Plain holder for one car series: brand id and name, series id, name and image, all strings. Its
 * setters and getters store and return values unchanged, with no checks and no defaults beyond
 * null.
 */
package com.norroza.carservices.usercenter.bean;

public class CarSerisesBean {
	private String brand_id;
	private String brand_name;
	private String series_id;
	private String series_name;
	private String series_img;

	public String getBrand_id() {
		return brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getSeries_id() {
		return series_id;
	}

	public String getSeries_img() {
		return series_img;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public void setSeries_img(String series_img) {
		this.series_img = series_img;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

}
