/*
 * Plain holder for one car model: ids and names for model, brand and series plus an image string.
 * All are kept as String, with getters and setters that store and return values unchanged.
 */
package com.norroza.carservices.usercenter.bean;

public class CarModelBean {
	private String model_id;
	private String model_name;
	private String brand_id;
	private String brand_name;
	/**
	 * Note the singular spelling serie_id beside series_name; CarSerisesBean uses series_id for
	 * its series id.
	 */
	private String serie_id;
	private String series_name;
	private String models_img;

	public String getBrand_id() {
		return brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getModel_id() {
		return model_id;
	}

	public String getModel_name() {
		return model_name;
	}

	public String getModels_img() {
		return models_img;
	}

	public String getSerie_id() {
		return serie_id;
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

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public void setModels_img(String models_img) {
		this.models_img = models_img;
	}

	public void setSerie_id(String serie_id) {
		this.serie_id = serie_id;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}
}
