/*
 * Wraps one nested OrderlistBean of five counters, passed through plain accessors without
 * conversion; getOrderlist returns null until set.
 */
package com.norroza.carservices.order.bean;

public class OrderCountBean {

    private OrderlistBean orderlist;

    public OrderlistBean getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(OrderlistBean orderlist) {
        this.orderlist = orderlist;
    }

    /**
     * Counts are strings here, unlike the int counters of MyorderBean in the listing beans, so
     * summing them needs parsing: "2" + "3" concatenates to "23", while the parsed values give 5.
     * An unset count is null, not 0.
     */
    public static class OrderlistBean {

        private String livingcount;
        private String nopaycount;
        private String refundcount;
        private String servicecount;
        private String newcarcount;

        public String getLivingcount() {
            return livingcount;
        }

        public void setLivingcount(String livingcount) {
            this.livingcount = livingcount;
        }

        public String getNopaycount() {
            return nopaycount;
        }

        public void setNopaycount(String nopaycount) {
            this.nopaycount = nopaycount;
        }

        public String getRefundcount() {
            return refundcount;
        }

        public void setRefundcount(String refundcount) {
            this.refundcount = refundcount;
        }

        public String getServicecount() {
            return servicecount;
        }

        public void setServicecount(String servicecount) {
            this.servicecount = servicecount;
        }

        public String getNewcarcount() {
            return newcarcount;
        }

        public void setNewcarcount(String newcarcount) {
            this.newcarcount = newcarcount;
        }
    }
}
