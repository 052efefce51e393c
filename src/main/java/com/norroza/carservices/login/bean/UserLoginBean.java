/*
 * Serializable pair that bundles a member's MemberInfoBean with a default CarInfoBean.
 */
package com.norroza.carservices.login.bean;

import com.norroza.carservices.carinfo.bean.CarInfoBean;

import java.io.Serializable;

public class UserLoginBean implements Serializable {
    private MemberInfoBean memberInfo;
    private CarInfoBean defaultCarInfo;

    public void setMemberInfo(MemberInfoBean memberInfo) {
        this.memberInfo = memberInfo;
    }

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    /**
     * The accessors are named getCarInfo and setCarInfo, but they read and write defaultCarInfo.
     */
    public CarInfoBean getCarInfo() {
        return defaultCarInfo;
    }

    public void setCarInfo(CarInfoBean defaultCarInfo) {
        this.defaultCarInfo = defaultCarInfo;
    }
}
