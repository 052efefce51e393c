/*
 * Pairs a group name with a list of child strings, read and written only through getters and
 * setters.
 */
package com.norroza.carservices.bean;

import java.util.List;

public class GropBean {
	private String groupname;
	private List<String> ChildBean;

	public List<String> getChildBean() {
		return ChildBean;
	}

	public void setChildBean(List<String> childBean) {
		ChildBean = childBean;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
}
