/*
 * Holds one integer status code from a server response; it is 0 until set.
 */
package com.norroza.carservices.bean;

/**
 * <p>
 * 返回服务端数据的状态码
 * <p>
 *
 */
public class StatusBean {
	private int statuscode;

	public int getStatuscode() {
		return statuscode;
	}

	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}
}
