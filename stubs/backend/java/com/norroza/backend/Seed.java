// Stand-in for the app's backend (a test source root; never compiled into the app).
package com.norroza.backend;

import com.google.gson.JsonObject;
import com.norroza.backend.State.Rec;

/**
 * The demo data, made through the same endpoints the app calls.
 * Seed member 13800000000 / 123456 with a car, an address, points, vouchers in each state, two
 * referred clients (one per level) who bought, share history, a test drive and orders in each
 * state (unpaid, to charge off, to evaluate, completed, refunding).
 */
final class Seed {
    private final BackendServer s;

    private Seed(BackendServer s) { this.s = s; }

    static void run(BackendServer s) { new Seed(s).all(); }

    private JsonObject ok(String path, String... kv) {
        JsonObject env = s.call(path, kv);
        if (!env.get("status").getAsString().equals("y")) throw new IllegalStateException(path + ": " + env.get("msg").getAsString());
        return env.get("data").isJsonObject() ? env.getAsJsonObject("data") : new JsonObject();
    }

    private String member(String mobile, String name, String invite) {
        ok("system/send_code", "mobile", mobile);
        return ok("member/register", "mobile", mobile, "name", name, "password", "123456", "invite_code", invite, "vcode", s.lastCode(mobile))
                .get("member_id").getAsString();
    }

    private static String cart(String... rows) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < rows.length; i++) b.append(i > 0 ? "," : "").append('"').append(i).append("\":").append(rows[i]);
        return b.append('}').toString();
    }

    private static String sa(String cat, String id) { return "{\"c1\":\"" + cat + "\",\"i\":\"" + id + "\",\"q\":\"1\",\"t\":\"p\"}"; }

    private String order(String me, String car, String... rows) {
        return ok("order/confirm", "member_id", me, "car_id", car, "channel", "sa", "order_model", "0", "mileage", "15000",
                "tmpCart", cart(rows), "type", "1").get("out_trade_no").getAsString();
    }

    private String newCar(String me, String id, String name, String colour) {
        return ok("order/confirm", "member_id", me, "channel", "nc", "order_model", "0", "type", "1",
                "tmpCart", cart("{\"c1\":\"1\",\"i\":\"" + id + "\",\"q\":\"1\",\"n\":\"" + name + "\",\"a\":\"" + colour + "\",\"t\":\"p\"}"))
                .get("out_trade_no").getAsString();
    }

    private void all() {
        State st = s.st;
        String me = member("13800000000", "张伟", ""), b = member("13800000001", "李娜", "13800000000");
        String c = member("13800000002", "王芳", "13800000001");
        ok("member/modifymember", "member_id", me, "nickname", "伟哥", "sex", "1", "user_code", "110101199001011234");
        ok("user/myconsultant", "member_id", me, "consultant_id", "31", "consultant_type", "1");
        ok("user/myconsultant", "member_id", me, "consultant_id", "41", "consultant_type", "2");
        String car = ok("member/updateCar", "member_id", me, "model_id", "1102", "car_plate", "A12345", "car_hometown", "京",
                "car_frame_six", "LS1234", "car_engine_six", "E56789").get("car_id").getAsString();
        ok("user/updatemaintenance", "member_id", me, "car_id", car, "maintenancea_mileage", "12000", "maintenance_time", State.dayPlus(-40));
        ok("user/updateinsurance", "member_id", me, "car_id", car, "insurance_id", "1", "insurance_time", State.dayPlus(-200));
        ok("member/updateAddress", "member_id", me, "contact_name", "张伟", "contact_tel", "13800000000", "address", "建国路88号",
                "province_id", "110000", "city_id", "110100", "area_id", "110105", "address_default", "0");
        ok("mas/savecar", "member_id", me, "car_id", car, "currentkm", "15000");
        ok("system/send_code", "mobile", "13800000000");
        ok("mnc/savepland", "member_id", me, "brand_id", "1", "series_id", "11", "model_id", "1102", "car_name", "远航A3 1.4T 自动豪华型",
                "car_color", "珍珠白", "id", "0", "member_name", "张伟", "member_mobile", "13800000000", "appoint_date", State.dayPlus(1),
                "appoint_time", "10:00-11:00", "member_sex", "0", "consultant_id", "31", "appoint_buycar", "一个月内", "appoint_buymod", "贷款",
                "appoint_note", "周末可到店", "vcode", s.lastCode("13800000000"));

        st.issueVoucher(me, "1", -10);
        String done = order(me, car, sa("2", "5002"));          // takes the voucher: used
        s.markPaid(done);
        s.chargeOff(done);
        ok("user/myorderreview", "member_id", me, "order_id", st.orders.get(st.orders.size() - 1).s("order_id"), "service_attitude", "5",
                "service_quality", "5", "service_efficiency", "4", "order_review", "服务热情，速度很快", "categorytype", "2");
        String wash = order(me, car, sa("5", "5101"));
        s.markPaid(wash);
        s.chargeOff(wash);
        s.markPaid(order(me, car, sa("2", "5003"), sa("2", "5004")));
        ok("user/myorderyuyueok", "member_id", me, "order_id", st.orders.get(st.orders.size() - 1).s("order_id"), "serviceid", "1",
                "servicedate", State.dayPlus(1));
        s.markPaid(order(me, car, sa("3", "5301")));
        ok("user/myordertuikuan", "member_id", me, "order_id", st.orders.get(st.orders.size() - 1).s("order_id"), "refund_remark", "计划有变，暂不需要");
        order(me, car, sa("5", "5102"), sa("3", "5303"));      // unpaid: two orders in one trade
        s.markPaid(newCar(me, "1101", "1.5L 手动舒适型", "珍珠白"));
        newCar(me, "901", "1.4T 自动豪华型", "宝石红");          // unpaid group-buy deposit
        Orders orders = s.orders;
        Rec m = State.find(st.members, "member_id", me);
        s.markPaid(orders.goodsOrder(m, "7001", 2).s("out_trade_no"));
        String gift = orders.goodsOrder(m, "7002", 1).s("out_trade_no");
        s.markPaid(gift);
        s.chargeOff(gift);

        st.issueVoucher(me, "2", -3);
        st.issueVoucher(me, "3", -1);
        st.issueVoucher(me, "1", -100);                          // expired
        st.addPoints(me, "2", 20, "积分兑换洗车服务", "");

        s.markPaid(newCar(b, "901", "1.5L 手动舒适型", "曜石黑"));
        s.markPaid(newCar(c, "2101", "1.6L CVT 时尚版", "柠檬黄"));

        String[][] shares = {{"远航A3 十人团购", "3", "41", "-12"}, {"全车镀晶限时优惠", "2", "17", "-6"}, {"远航X5 尊享团", "1", "8", "-1"}};
        for (String[] h : shares)
            st.shares.add(new Rec().p("id", st.id()).p("member_id", me).p("share_name", h[0]).p("share_num", h[1])
                    .p("share_view_count", h[2]).p("create_time", State.dayPlus(Integer.parseInt(h[3])) + " 10:00:00"));
    }
}
