/*
 * Holds one counselor record as flat fields with plain getters and setters, and serves as the
 * element type of CounselorData's list. Every field is a String except is_default, which is an
 * int. Values such as evaluation, preset_num and seniority are therefore kept as text, with no
 * parsing or range check in this class.
 */
package com.norroza.carservices.usercenter.bean;

public class CounselorList {
	/**
	 * branch_id : 分中心ID
	 * consultant_id : 顾问ID
	 * department : 部门名称
	 * evaluation : 好评率
	 * head_image : 用户头像
	 * is_default : 是否默认营销顾问
	 * jobs : 顾问称呼
	 * member_id : 用户ID
	 * mobile : 手机号码
	 * name : 姓名
	 * nickname : 昵称
	 * order_quantity : 服务订单量
	 * preset_evaluation ： 预设好评率
	 * preset_num ： 预设服务数量
	 * seniority ： 工作年限
	 * sex : 性别
	 * wechat_id ： 微信ID
	 * work_number ： 工号
	 */
	private String branch_id;
	private String consultant_id;
	private String department;
	private String evaluation;
	private String head_image;
	/**
	 * An int flag, so an unset value reads as 0. No constant in this class names its allowed
	 * values.
	 */
	private int is_default;
	private String jobs;
	private String member_id;
	/**
	 * merchant_id has no entry in the field notes above, and nothing in this class gives its
	 * meaning.
	 */
	private String merchant_id;
	private String mobile;
	private String name;
	private String nickname;
	private String order_quantity;
	/**
	 * The preset values sit beside evaluation and order_quantity. This class keeps both pairs
	 * separately and never combines them.
	 */
	private String preset_evaluation;
	private String preset_num;
	private String seniority;
	private String sex;
	/**
	 * Like merchant_id, type has no entry in the field notes above.
	 */
	private String type;
	private String wechat_id;
	private String work_number;

	public String getBranch_id() {
		return branch_id;
	}

	public String getConsultant_id() {
		return consultant_id;
	}

	public String getDepartment() {
		return department;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public String getHead_image() {
		return head_image;
	}

	public int getIs_default() {
		return is_default;
	}

	public String getJobs() {
		return jobs;
	}

	public String getMember_id() {
		return member_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOrder_quantity() {
		return order_quantity;
	}

	public String getPreset_evaluation() {
		return preset_evaluation;
	}

	public String getPreset_num() {
		return preset_num;
	}

	public String getSeniority() {
		return seniority;
	}

	public String getSex() {
		return sex;
	}

	public String getType() {
		return type;
	}

	public String getWechat_id() {
		return wechat_id;
	}

	public String getWork_number() {
		return work_number;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public void setConsultant_id(String consultant_id) {
		this.consultant_id = consultant_id;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	/**
	 * Accepts any int; no check limits it to a yes or no value.
	 */
	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}

	public void setJobs(String jobs) {
		this.jobs = jobs;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOrder_quantity(String order_quantity) {
		this.order_quantity = order_quantity;
	}

	public void setPreset_evaluation(String preset_evaluation) {
		this.preset_evaluation = preset_evaluation;
	}

	public void setPreset_num(String preset_num) {
		this.preset_num = preset_num;
	}

	public void setSeniority(String seniority) {
		this.seniority = seniority;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWechat_id(String wechat_id) {
		this.wechat_id = wechat_id;
	}

	public void setWork_number(String work_number) {
		this.work_number = work_number;
	}
}
