/*
 * Wraps one nested VercodeinfoBean with five strings: an end time, a headimg value, a merchant
 * name, a name and a picurl value, each behind a plain getter and setter.
 */
package com.norroza.carservices.usercenter.bean;

public class MycodeBean {

    /**
     * Null until setVercodeinfo runs; the getter returns the same nested instance rather than a
     * copy.
     */
    private VercodeinfoBean vercodeinfo;

    public VercodeinfoBean getVercodeinfo() {
        return vercodeinfo;
    }

    public void setVercodeinfo(VercodeinfoBean vercodeinfo) {
        this.vercodeinfo = vercodeinfo;
    }

    /**
     * Static nested class, so it can be built on its own and then attached to a MycodeBean; its
     * fields get no validation, so endtime and picurl may hold any text or null.
     */
    public static class VercodeinfoBean {

        private String endtime;
        private String headimg;
        private String merchant_name;
        private String name;
        private String picurl;

        public String getEndtime() {
            return endtime;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getName() {
            return name;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
