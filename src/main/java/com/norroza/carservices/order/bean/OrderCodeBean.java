/*
 * Wraps a single VercodeBean holding two strings, qrcode and qrimg. getVercode returns null until
 * setVercode is called, so callers check it before reading either value.
 */
package com.norroza.carservices.order.bean;

public class OrderCodeBean {

    private VercodeBean vercode;

    public VercodeBean getVercode() {
        return vercode;
    }

    public void setVercode(VercodeBean vercode) {
        this.vercode = vercode;
    }

    public static class VercodeBean {

        private String qrcode;
        private String qrimg;

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getQrimg() {
            return qrimg;
        }

        public void setQrimg(String qrimg) {
            this.qrimg = qrimg;
        }
    }
}
