/*
 * Holds one list of CarInfoBean entries together with a separate int count; nothing links num to
 * the list's size.
 */
package com.norroza.carservices.carinfo.bean;

import java.util.List;

public class CarData {

    private List<CarInfoBean> list;
    private int num;

    public List<CarInfoBean> getList() {
        return list;
    }

    public int getNum() {
        return num;
    }

    public void setList(List<CarInfoBean> list) {
        this.list = list;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
