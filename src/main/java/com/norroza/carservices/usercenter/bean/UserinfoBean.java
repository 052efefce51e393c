/*
 * Read-only view of the member's profile. With getters only and no constructor, its values come
 * from the parsed memberinfo JSON, and each field, sex included, is kept as the raw string the
 * server sent.
 */
package com.norroza.carservices.usercenter.bean;

/**
 * The member's details of GETMEMBERINFO ("memberinfo").
 */
public class UserinfoBean {
    private String nickname;
    private String mobile;
    private String sex;
    private String head_image;
    private String name;
    private String user_code;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getName() {
        return name;
    }

    public String getUser_code() {
        return user_code;
    }
}
