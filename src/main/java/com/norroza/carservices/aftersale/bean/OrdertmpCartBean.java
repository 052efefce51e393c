package com.norroza.carservices.aftersale.bean;

/**
 * One line of the tmpCart sent with ORDERCONFIRM, as JSON. The one-letter keys are those the
 * server gives back in an order's items: c1 top category, t2 type, i product id, c product code,
 * q quantity, n name, a attribute (colour), g image, t item type ("p"), j project, p price, w wage.
 * c2, c3 and r1..r3 are sent as "0".
 */
public class OrdertmpCartBean {
    private String c1;
    private String t2;
    private String c2;
    private String c3;
    private String i;
    private String c;
    private String q;
    private String n;
    private String a;
    private String g;
    private String t;
    private String j;
    private String p;
    private String w;
    private String r1;
    private String r2;
    private String r3;

    public void setData(String c1, String t2, String c2, String c3, String i, String c, String q, String n, String a,
                        String g, String t, String j, String p, String w, String r1, String r2, String r3) {
        this.c1 = c1;
        this.t2 = t2;
        this.c2 = c2;
        this.c3 = c3;
        this.i = i;
        this.c = c;
        this.q = q;
        this.n = n;
        this.a = a;
        this.g = g;
        this.t = t;
        this.j = j;
        this.p = p;
        this.w = w;
        this.r1 = r1;
        this.r2 = r2;
        this.r3 = r3;
    }
}
