/*
 * Holds one entry of ClientBean's list: id, nickname, image, reg_time, num and commission_amount
 * as strings, and shareuser_type as an int. The accessors only store and return values.
 */
package com.norroza.carservices.usercenter.bean;

public class ClientListBean {
	/**
	 * Kept as a String, so no number format is checked or converted here.
	 */
	private String commission_amount;
	private String id;
	private String num;
	private String reg_time;
	/**
	 * The only int field, so it reads as 0 when never set.
	 */
	private int shareuser_type;
	private String user_img;
	private String user_nickname;

	public String getCommission_amount() {
		return commission_amount;
	}

	public String getId() {
		return id;
	}

	public String getNum() {
		return num;
	}

	public String getReg_time() {
		return reg_time;
	}

	public int getShareuser_type() {
		return shareuser_type;
	}

	public String getUser_img() {
		return user_img;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setCommission_amount(String commission_amount) {
		this.commission_amount = commission_amount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public void setShareuser_type(int shareuser_type) {
		this.shareuser_type = shareuser_type;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
}
