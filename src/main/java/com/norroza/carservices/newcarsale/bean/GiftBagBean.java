/*
 * Holds a gift bag entry of three strings g, max and t, an int min and a string list i; it
 * implements Serializable, and SaleWithPageResultBean lists it in gift_bag.
 */
package com.norroza.carservices.newcarsale.bean;

import java.io.Serializable;
import java.util.List;

public class GiftBagBean implements Serializable{

    private String g;
    private List<String> i;
    /**
     * max is a String reading null when unset while min is an int reading 0, so comparing them
     * needs max parsed first.
     */
    private String     max;
    private int        min;
    private String     t;

    public String getG() {
        return g;
    }

    public List<String> getI() {
        return i;
    }

    public String getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public String getT() {
        return t;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setI(List<String> i) {
        this.i = i;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setT(String t) {
        this.t = t;
    }
}
