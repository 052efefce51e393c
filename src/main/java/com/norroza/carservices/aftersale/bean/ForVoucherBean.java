package com.norroza.carservices.aftersale.bean;

/**
 * One cart line of the tmpCar sent with ASGETVOUCHERS, as JSON, with the keys of
 * {@link OrdertmpCartBean} and m, the car's mileage.
 */
public class ForVoucherBean {
    private String c1;
    private String t2;
    private String i;
    private String c;
    private String q;
    private String n;
    private String g;
    private String j;
    private String p;
    private String w;
    private String m;

    public void setData(String c1, String t2, String i, String c, String q, String n, String g, String j, String p,
                        String w, String m) {
        this.c1 = c1;
        this.t2 = t2;
        this.i = i;
        this.c = c;
        this.q = q;
        this.n = n;
        this.g = g;
        this.j = j;
        this.p = p;
        this.w = w;
        this.m = m;
    }

    public String getC1() {
        return c1;
    }

    public String getI() {
        return i;
    }
}
