/*
 * Pairs a list of CounselorList entries with an int num, through plain getters and setters.
 */
package com.norroza.carservices.usercenter.bean;

import java.util.List;

public class CounselorData {
	private List<CounselorList> list;
	private int num;

	public List<CounselorList> getList() {
		return list;
	}

	public int getNum() {
		return num;
	}

	public void setList(List<CounselorList> list) {
		this.list = list;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
