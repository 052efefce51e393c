/*
 * Holds two coin totals, a uImg value and a nickname as plain strings, each with a direct getter
 * and setter.
 */
package com.norroza.carservices.usercenter.bean;

public class MainUserinfoBean {

    private String total_coins;
    private String uImg;
    private String user_cool_coins;
    private String user_nickname;

    public String getTotal_coins() {
        return total_coins;
    }

    /**
     * For the field uImg the accessors are named getUImg and setUImg, so a tool that derives
     * property names from accessors can see a different name than one that reads the field name.
     */
    public String getUImg() {
        return uImg;
    }

    public String getUser_cool_coins() {
        return user_cool_coins;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setTotal_coins(String total_coins) {
        this.total_coins = total_coins;
    }

    public void setUImg(String uImg) {
        this.uImg = uImg;
    }

    public void setUser_cool_coins(String user_cool_coins) {
        this.user_cool_coins = user_cool_coins;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
