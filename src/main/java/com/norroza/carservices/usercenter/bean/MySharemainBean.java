/*
 * Wraps one nested MyshareBean holding a numeric commission, two percent strings, a share count
 * string and an int user count.
 */
package com.norroza.carservices.usercenter.bean;

public class MySharemainBean {

    /**
     * Null until setMyshare runs; callers must check it before reading nested values.
     */
    private MyshareBean myshare;

    public MyshareBean getMyshare() {
        return myshare;
    }

    public void setMyshare(MyshareBean myshare) {
        this.myshare = myshare;
    }

    public static class MyshareBean {

        /**
         * commission and userNum are primitives that read 0.0 and 0 when unset, while percent1,
         * percent2 and shareNum are strings that read null, so a missing value looks different
         * from field to field.
         */
        private double commission;
        private String percent1;
        private String percent2;
        private String shareNum;
        private int userNum;

        public double getCommission() {
            return commission;
        }

        public String getPercent1() {
            return percent1;
        }

        public String getPercent2() {
            return percent2;
        }

        public String getShareNum() {
            return shareNum;
        }

        public int getUserNum() {
            return userNum;
        }

        public void setCommission(double commission) {
            this.commission = commission;
        }

        public void setPercent1(String percent1) {
            this.percent1 = percent1;
        }

        public void setPercent2(String percent2) {
            this.percent2 = percent2;
        }

        public void setShareNum(String shareNum) {
            this.shareNum = shareNum;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }
    }
}
