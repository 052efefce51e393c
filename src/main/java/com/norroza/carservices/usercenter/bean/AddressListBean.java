/*
 * Holds a count string and a list of AddressInfoBean entries, with plain getters and setters and
 * no checks.
 */
package com.norroza.carservices.usercenter.bean;

import java.util.List;

public class AddressListBean {
	private String num;
	private List<AddressInfoBean> list;

	public List<AddressInfoBean> getList() {
		return list;
	}

	public String getNum() {
		return num;
	}

	public void setList(List<AddressInfoBean> list) {
		this.list = list;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
