/*
 * Wraps a single nested MycircleBean, which holds introducer id and name, two level counts, two
 * times and a picurl value, all as strings. The outer class only stores and returns that one
 * object, so a reader must check getMycircle for null before reading any nested value.
 */
package com.norroza.carservices.usercenter.bean;

public class MyCircleBean {

    /**
     * Null until setMycircle runs; the getter hands back the same instance, so edits to it are
     * seen through this wrapper.
     */
    private MycircleBean mycircle;

    public MycircleBean getMycircle() {
        return mycircle;
    }

    public void setMycircle(MycircleBean mycircle) {
        this.mycircle = mycircle;
    }

    /**
     * Declared static so it can be created and filled without an outer MyCircleBean instance, then
     * attached with setMycircle.
     */
    public static class MycircleBean {

        private String bin_introducer_time;
        private String endtime;
        private String introducer_id;
        private String introducer_name;
        /**
         * leve2Num and levelNum are separate string fields with their own accessors; counts come
         * as text and must be parsed before arithmetic.
         */
        private String leve2Num;
        private String levelNum;
        private String picurl;

        public String getBin_introducer_time() {
            return bin_introducer_time;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getIntroducer_id() {
            return introducer_id;
        }

        public String getIntroducer_name() {
            return introducer_name;
        }

        public String getLeve2Num() {
            return leve2Num;
        }

        public String getLevelNum() {
            return levelNum;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setBin_introducer_time(String bin_introducer_time) {
            this.bin_introducer_time = bin_introducer_time;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setIntroducer_id(String introducer_id) {
            this.introducer_id = introducer_id;
        }

        public void setIntroducer_name(String introducer_name) {
            this.introducer_name = introducer_name;
        }

        public void setLeve2Num(String leve2Num) {
            this.leve2Num = leve2Num;
        }

        public void setLevelNum(String levelNum) {
            this.levelNum = levelNum;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
