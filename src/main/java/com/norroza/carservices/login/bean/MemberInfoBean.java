/*
 * Holds a member account as a plain Serializable bean with a getter and setter per field and no
 * logic or validation. Every field is a String except ieme, which is typed Object. The snake_case
 * field names carry over into the accessor names, such as getMember_id.
 */
package com.norroza.carservices.login.bean;

import java.io.Serializable;

public class MemberInfoBean implements Serializable{

    private String member_id;
    private String name;
    /**
     * Kept as plain text in a String field. Because the class is Serializable and the field is not
     * transient, it is written out with the rest of the bean.
     */
    private String password;
    private String mobile;
    private String id_card;
    private String real_name;
    private String nickname;
    private String branch_id;
    /**
     * Unlike every other field this is an Object, so callers must cast it or call toString before
     * using it as text.
     */
    private Object ieme;
    private String openid;
    private String wechat_id;
    private String merchant_id;
    private String sex;
    private String introducer_id;
    /**
     * The three integral values are stored as strings, so any arithmetic needs parsing first.
     * Nothing here ties integral_total to the other two.
     */
    private String integral_available;
    private String integral_fixed;
    private String integral_total;
    /**
     * Separate from member_id; nothing in this class relates or syncs the two.
     */
    private String id;
    /**
     * A login token stored as a String, serialized along with the rest of the bean.
     */
    private String token_login_key;
    private String head_portrait;
    private String pre_consultant_id;
    private String pre_consultant_mobile;
    private String consultant_id;
    private String consultant_mobile;
    /**
     * Stored as one String; no parsing or splitting is done here.
     */
    private String introducer_path;

    public String getMember_id() {
        return member_id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId_card() {
        return id_card;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBranch_id() {
        return branch_id;
    }

    /**
     * Returns the same Object type as the field, with no conversion.
     */
    public Object getIeme() {
        return ieme;
    }

    public String getOpenid() {
        return openid;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getSex() {
        return sex;
    }

    public String getIntroducer_id() {
        return introducer_id;
    }

    public String getIntegral_available() {
        return integral_available;
    }

    public String getIntegral_fixed() {
        return integral_fixed;
    }

    public String getIntegral_total() {
        return integral_total;
    }

    public String getId() {
        return id;
    }

    public String getToken_login_key() {
        return token_login_key;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getPre_consultant_id() {
        return pre_consultant_id;
    }

    public String getPre_consultant_mobile() {
        return pre_consultant_mobile;
    }

    public String getConsultant_id() {
        return consultant_id;
    }

    public String getConsultant_mobile() {
        return consultant_mobile;
    }

    public String getIntroducer_path() {
        return introducer_path;
    }

    /**
     * Each setter stores the given reference directly with no null or format checks, so an empty
     * or null value passes through unchanged.
     */
    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    /**
     * Accepts any Object, which matches the Object type of the field.
     */
    public void setIeme(Object ieme) {
        this.ieme = ieme;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIntroducer_id(String introducer_id) {
        this.introducer_id = introducer_id;
    }

    public void setIntegral_available(String integral_available) {
        this.integral_available = integral_available;
    }

    public void setIntegral_fixed(String integral_fixed) {
        this.integral_fixed = integral_fixed;
    }

    public void setIntegral_total(String integral_total) {
        this.integral_total = integral_total;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken_login_key(String token_login_key) {
        this.token_login_key = token_login_key;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setPre_consultant_id(String pre_consultant_id) {
        this.pre_consultant_id = pre_consultant_id;
    }

    public void setPre_consultant_mobile(String pre_consultant_mobile) {
        this.pre_consultant_mobile = pre_consultant_mobile;
    }

    public void setConsultant_id(String consultant_id) {
        this.consultant_id = consultant_id;
    }

    public void setConsultant_mobile(String consultant_mobile) {
        this.consultant_mobile = consultant_mobile;
    }

    public void setIntroducer_path(String introducer_path) {
        this.introducer_path = introducer_path;
    }
}
