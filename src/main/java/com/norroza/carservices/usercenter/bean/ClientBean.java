/*
 * Holds a list of ClientListBean entries with counters and a page total. orderNum and userNum are
 * ints, while orderNum1, orderNum2, userNum1 and userNum2 are separate strings. All members are
 * plain fields behind getters and setters that do no conversion between the int and String
 * counters.
 */
package com.norroza.carservices.usercenter.bean;

import java.util.List;

public class ClientBean {
	private List<ClientListBean> list;
	private int orderNum;
	private String orderNum1;
	private String orderNum2;
	/**
	 * An int, so left unset it reads as 0, while the String fields read as null.
	 */
	private int page_total;
	private int userNum;
	private String userNum1;
	private String userNum2;

	public List<ClientListBean> getList() {
		return list;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public String getOrderNum1() {
		return orderNum1;
	}

	public String getOrderNum2() {
		return orderNum2;
	}

	public int getPage_total() {
		return page_total;
	}

	public int getUserNum() {
		return userNum;
	}

	public String getUserNum1() {
		return userNum1;
	}

	public String getUserNum2() {
		return userNum2;
	}

	public void setList(List<ClientListBean> list) {
		this.list = list;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setOrderNum1(String orderNum1) {
		this.orderNum1 = orderNum1;
	}

	public void setOrderNum2(String orderNum2) {
		this.orderNum2 = orderNum2;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}

	public void setUserNum1(String userNum1) {
		this.userNum1 = userNum1;
	}

	public void setUserNum2(String userNum2) {
		this.userNum2 = userNum2;
	}
}
