/*
 * Holds two values, mycoolcoin and voucherscount, as strings that stay null until set and need
 * parsing before arithmetic.
 */
package com.norroza.carservices.usercenter.bean;

public class WalletCountBean {

    private String mycoolcoin;
    private String voucherscount;

    public String getMycoolcoin() {
        return mycoolcoin;
    }

    public String getVoucherscount() {
        return voucherscount;
    }

    public void setMycoolcoin(String mycoolcoin) {
        this.mycoolcoin = mycoolcoin;
    }

    public void setVoucherscount(String voucherscount) {
        this.voucherscount = voucherscount;
    }
}
