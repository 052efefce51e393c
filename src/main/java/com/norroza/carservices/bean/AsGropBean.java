/*
 * Serializable holder for one group in a grouped list. It carries the group id and name, whether
 * the group is checked, its child ShopcartBean items and a price total, all read and written
 * through plain accessors.
 */
package com.norroza.carservices.bean;

import com.norroza.carservices.db.model.ShopcartBean;

import java.io.Serializable;
import java.util.List;

public class AsGropBean implements Serializable {
	public String groupId;
	private String groupname;

	/**
	 * 组是否选中
	 */
	private boolean groupisChecked;
	private List<ShopcartBean> ChildBean;
	/**
	 * The total is stored as given; nothing here recomputes it from the child items.
	 */
	private double count_price;

	public List<ShopcartBean> getChildBean() {
		return ChildBean;
	}

	public void setChildBean(List<ShopcartBean> childBean) {
		ChildBean = childBean;
	}

	public double getCount_price() {
		return count_price;
	}

	public void setCount_price(double count_price) {
		this.count_price = count_price;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public boolean isGroupisChecked() {
		return groupisChecked;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupisChecked(boolean groupisChecked) {
		this.groupisChecked = groupisChecked;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
}
