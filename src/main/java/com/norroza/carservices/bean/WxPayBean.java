/*
 * Read-only holder of the prepay fields the server returns. It has no setters, so Gson fills it
 * from JSON, and the getters hand each value on unchanged.
 */
package com.norroza.carservices.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat prepay order of ORDERCONFIRMPAY.
 */
public class WxPayBean {
	private String partnerid;
	private String prepayid;
	/**
	 * The JSON key is package, a Java keyword, so the field takes another name and the annotation
	 * maps the key onto it.
	 */
	@SerializedName("package")
	private String packageX;
	private String noncestr;
	private String timestamp;
	private String sign;

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageX() {
		return packageX;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
