// Stand-in for the app's backend (a test source root; never compiled into the app).
package com.norroza.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norroza.backend.BackendServer.Req;
import com.norroza.backend.State.Rec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.norroza.backend.State.find;
import static com.norroza.backend.State.need;
import static com.norroza.backend.State.where;

/**
 * After-sale (car and mileage, categories, products, cart
 * vouchers) and orders: confirm, WeChat prepay answer (never paid here), unpaid list and delete,
 * counts and lists by state, detail, charge-off code, service time slots, refunds and reviews.
 * Order states: 1 unpaid, 2 to charge off, 3 to evaluate, 4 completed, 5 refunding.
 */
final class Orders {
    private static final String[] STATES = {"", "待付款", "待核销", "待评价", "已完成", "退款中"};
    private final State st;

    Orders(BackendServer s, State st) {
        this.st = st;
        s.on("mas/savecar", this::saveCar);
        s.on("mas/category", r -> {
            List<Rec> out = new ArrayList<>();
            for (Rec c : st.list("categories")) out.add(c.pick("id", "name", "is_general", "subcate").p("category_img", st.img("category_" + c.s("id"))));
            return new Rec().p("catelist", out);
        });
        s.on("mas/aftersales", this::products);
        s.on("order/getvouchers", this::cartVouchers);
        s.on("order/confirm", this::confirm);
        s.on("order/confirmPay", this::prepay);
        s.on("order/getSuccOrder", this::paidSummary);
        s.on("user/mynopaylist", this::unpaid);
        s.on("user/myorderdel", this::delete);
        s.on("user/myorderlist", r -> {
            String id = st.member(r).s("member_id");
            return new Rec().p("orderlist", new Rec().p("nopaycount", "" + count(id, null, "1")).p("refundcount", "" + count(id, null, "5"))
                    .p("servicecount", "" + (count(id, "2", "2") + count(id, "2", "3")))
                    .p("newcarcount", "" + (count(id, "1", "2") + count(id, "1", "3")))
                    .p("livingcount", "" + (count(id, "4", "2") + count(id, "4", "3"))));
        });
        s.on("user/myorderinfo", this::list);
        s.on("user/myorderdetail", r -> new Rec().p("orderinfo", orderJson(order(r))));
        s.on("user/myordervercode", r -> {
            Rec o = order(r);
            need(o.s("status").equals("2"), "该订单当前无需核销");
            return new Rec().p("vercode", new Rec().p("qrcode", o.s("verify")).p("qrimg", st.img("qr_" + o.s("verify"))));
        });
        s.on("user/myorderyuyue", this::slots);
        s.on("user/myorderyuyueok", this::book);
        s.on("user/myordertuikuan", this::refund);
        s.on("user/myrefundlist", r -> {
            List<Rec> all = mine(st.member(r).s("member_id"), null, "5"), out = new ArrayList<>();
            for (Rec o : State.page(all, r, 4)) out.add(orderJson(o));
            need(!out.isEmpty(), first(r) ? "暂无退款订单" : "没有更多了");
            return new Rec().p("page_total", State.pages(all.size(), r, 4)).p("refundlist", out);
        });
        s.on("user/myorderreview", this::review);
    }

    private static boolean first(Req r) { return r.s("page").isEmpty() || r.s("page").equals("1"); }

    // ---- after-sale ----

    private Object saveCar(Req r) {
        Rec m = st.member(r), c = find(st.cars, "id", r.s("car_id"));
        need(c != null && c.s("member_id").equals(m.s("member_id")), "请选择车辆");
        String km = r.s("currentkm").trim();
        need(km.matches("\\d{1,7}"), "请输入正确的里程数");
        long k = Long.parseLong(km);
        need(k >= State.num(c.s("last_maintenance_mileage")), "提交的里程数不能小于上次里程!");
        c.p("mileage", "" + k);
        Rec phase = null;
        for (Rec p : st.list("phases")) if (phase == null && k <= p.n("upto")) phase = p;
        r.msg = "车辆信息已提交";
        return new Rec().p("carInfo", new Rec().p("id", c.s("id")).p("brand_id", c.s("brand_id")).p("brand_name", c.s("brand_name"))
                .p("serie_id", c.s("series_id")).p("series_name", c.s("series_name")).p("model_id", c.s("model_id"))
                .p("model_name", c.s("model_name")).p("models_img", st.img("model_" + c.s("model_id"))).p("car_plate", c.s("car_plate"))
                .p("car_hometown", c.s("car_hometown")).p("gCurrentMileage", "" + k).p("gCurrentMileageTime", (int) (System.currentTimeMillis() / 1000))
                .p("last_maintenance_mileage", c.s("last_maintenance_mileage")).p("phase_id", phase == null ? "" : phase.s("id")));
    }

    private Object products(Req r) {
        String cat = r.s("categoryid"), type = r.s("typeid"), model = r.s("model_id");
        need(find(st.list("categories"), "id", cat) != null, "分类不存在");
        List<Rec> all = new ArrayList<>(), out = new ArrayList<>();
        for (Rec p : st.list("products"))
            if (p.s("top_category_id").equals(cat) && (type.isEmpty() || type.equals("0") || p.s("type_id").equals(type) || p.strs("phases").contains(type))
                    && (p.get("models") == null || p.strs("models").contains(model))) all.add(p);
        for (Rec p : State.page(all, r, 4)) out.add(product(p));
        need(!out.isEmpty(), first(r) ? "没有数据" : "没有更多了");
        return new Rec().p("productlist", new Rec().p("page_result", out).p("page_total", State.pages(all.size(), r, 4)));
    }

    private Rec product(Rec p) {
        long price = p.n("product_price"), wage = p.n("product_wage");
        return new Rec().p("product_id", p.s("product_id")).p("product_code", p.s("product_code")).p("product_name", p.s("product_name"))
                .p("product_img", st.img("product_" + p.s("product_id"))).p("product_price", "" + price).p("product_wage", "" + wage)
                .p("product_market_price", "" + (price + wage) * 6 / 5).p("product_num", "1").p("product_num_group", "1")
                .p("default_tag", (int) p.n("default_tag")).p("default_project", "" + p.n("default_tag")).p("project_id", p.s("project_id"))
                .p("top_category_id", p.s("top_category_id")).p("type_id", p.s("type_id"))
                .p("category_path", p.s("top_category_id") + "," + p.s("type_id")).p("forward_title", p.s("product_name"))
                .p("forward_description", p.s("product_name") + "，工时费" + wage + "元").p("isChecked", false);
    }

    private static JsonObject json(String text, String msg) {
        try {
            JsonElement e = JsonParser.parseString(text);
            need(e.isJsonObject() && e.getAsJsonObject().size() > 0, msg);
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof State.Fail) throw e;
            throw new State.Fail(msg);
        }
    }

    /** A cart row field under the first of these names that is present (one-letter names first). */
    private static String pick(JsonElement row, String... keys) {
        if (row == null || !row.isJsonObject()) return "";
        for (String k : keys) {
            JsonElement e = row.getAsJsonObject().get(k);
            if (e != null && !e.isJsonNull()) return e.getAsString();
        }
        return "";
    }

    private static long qty(JsonElement row) {
        return Math.max(1, State.num(pick(row, "q", "product_num", "product_qty")));
    }

    private Object cartVouchers(Req r) {
        Rec m = st.member(r), lists = new Rec();
        JsonObject cart = json(r.s("tmpCar"), "购物车为空");
        for (Rec c : st.list("categories")) lists.p(c.s("id"), new Rec());
        int n = 0;
        for (Map.Entry<String, JsonElement> e : cart.entrySet()) {
            String[] key = e.getKey().split("_", 2);
            String pid = key.length == 2 ? key[1] : pick(e.getValue(), "i", "product_id");
            Rec p = find(st.list("products"), "product_id", pid);
            if (p == null) continue;
            List<Rec> usable = new ArrayList<>();
            for (Rec v : st.usable(m.s("member_id"), p.s("top_category_id"), (p.n("product_price") + p.n("product_wage")) * qty(e.getValue())))
                usable.add(State.voucherJson(v));
            n += usable.size();
            ((Rec) lists.get(p.s("top_category_id"))).p(pid, usable.isEmpty() ? "" : usable);
        }
        r.msg = n > 0 ? "有优惠券可用" : "暂无可用优惠券";
        return new Rec().p("voucherslist", lists);
    }

    // ---- orders ----

    private List<Rec> trade(Rec m, String tradeNo) {
        List<Rec> out = new ArrayList<>();
        for (Rec o : where(st.orders, "out_trade_no", tradeNo)) if (o.s("member_id").equals(m.s("member_id"))) out.add(o);
        return out;
    }

    private Rec newOrder(Rec m, String channel, String cat, String name, String tradeNo, String payrnd) {
        String id = st.id();
        Rec o = new Rec().p("order_id", id).p("order_number", "D" + State.fmt("yyyyMMddHHmmss", new Date()) + id)
                .p("member_id", m.s("member_id")).p("out_trade_no", tradeNo).p("payrnd_code", payrnd).p("channel", channel)
                .p("category_type", cat).p("order_name", name).p("status", "1").p("order_model", "0").p("car_id", "").p("mileage", "")
                .p("t", cat.equals("1") ? "1" : "").p("t2", "").p("items", new ArrayList<Rec>()).p("created", State.now())
                .p("paid_time", "").p("payment_name", "").p("yuyuedate", "").p("service_time_id", 0L).p("begin_time", "").p("end_time", "")
                .p("verify", st.digits(10)).p("remark", "").p("points_earned", 0L).p("service_attitude", "0").p("service_quality", "0")
                .p("service_efficiency", "0").p("order_review", "").p("order_review_level", "0");
        st.orders.add(o);
        return o;
    }

    private static Rec item(String pid, String name, String img, long price, long wage, long qty, String attr) {
        return new Rec().p("product_id", pid).p("product_name", name).p("product_img", img).p("product_price", price)
                .p("product_wage", wage).p("product_qty", qty).p("product_attr", attr).p("product_type", "p").p("vouchers_id", "")
                .p("offer_amount", 0L).p("product_code", "0").p("project_id", "0");
    }

    private String newTrade() { return "T" + State.fmt("yyyyMMddHHmmss", new Date()) + String.format("%014d", Long.parseLong(st.id())); }

    private Object confirm(Req r) {
        Rec m = st.member(r);
        if (!r.s("out_trade_no").isEmpty()) {
            List<Rec> os = trade(m, r.s("out_trade_no"));
            need(!os.isEmpty(), "订单不存在");
            need(os.get(0).s("payrnd_code").equals(r.s("payrnd_code")), "订单信息有误");
            need(os.get(0).s("channel").equals("nc") == r.s("channel").equals("nc"), "下单渠道有误");
            for (Rec o : os) need(o.s("status").equals("1"), "订单已支付");
            r.msg = "订单已确认";
            return new Rec().p("out_trade_no", r.s("out_trade_no")).p("payrnd_code", r.s("payrnd_code"));
        }
        String channel = r.s("channel"), tradeNo = newTrade(), payrnd = st.digits(6);
        need(channel.equals("sa") || channel.equals("nc"), "下单渠道有误");
        JsonObject cart = json(r.s("tmpCart"), "请选择商品");
        if (channel.equals("sa")) {
            Rec car = find(st.cars, "id", r.s("car_id"));
            need(car != null && car.s("member_id").equals(m.s("member_id")), "请先选择车辆");
            Map<String, Rec> byCat = new LinkedHashMap<>();
            List<Rec[]> lines = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : cart.entrySet()) {
                Rec p = find(st.list("products"), "product_id", pick(e.getValue(), "i", "product_id"));
                need(p != null, "商品不存在");
                String cat = p.s("top_category_id");
                if (!byCat.containsKey(cat)) {
                    Rec o = newOrder(m, "sa", "2", find(st.list("categories"), "id", cat).s("name"), tradeNo, payrnd)
                            .p("car_id", car.s("id")).p("mileage", r.s("mileage")).p("t", cat).p("t2", p.s("type_id"));
                    byCat.put(cat, o);
                }
                Rec it = item(p.s("product_id"), p.s("product_name"), st.img("product_" + p.s("product_id")), p.n("product_price"),
                        p.n("product_wage"), qty(e.getValue()), "").p("product_code", p.s("product_code")).p("project_id", p.s("project_id"))
                        .p("top", cat).p("type_id", p.s("type_id"));
                lines.add(new Rec[]{byCat.get(cat), it});
            }
            for (Rec[] l : lines) addItem(l[0], l[1], true);
        } else {
            for (Map.Entry<String, JsonElement> e : cart.entrySet()) {
                String pid = pick(e.getValue(), "i", "product_id"), colour = pick(e.getValue(), "a", "product_attr", "attr", "color");
                Rec g = find(st.list("groups"), "id", pid), model = null;
                if (g != null) {
                    for (String id : g.strs("models"))
                        if (model == null || st.model(id).s("model_name").equals(pick(e.getValue(), "n", "product_name"))) model = st.model(id);
                } else {
                    model = st.model(pid);
                }
                need(model != null, "车型不存在");
                need(model.strs("colors").contains(colour), "请选择颜色");
                String name = g != null ? g.s("bulk_name") : model.s("series_name") + model.s("model_name");
                Rec o = newOrder(m, "nc", "1", name, tradeNo, payrnd).p("t2", g != null ? "2" : "1");
                addItem(o, item(g != null ? g.s("id") : model.s("model_id"), model.s("series_name") + model.s("model_name"),
                        model.s("models_img"), model.n("price"), 0, 1, colour).p("top", "1").p("type_id", g != null ? "2" : "1")
                        .p("model_id", model.s("model_id")), false);
            }
        }
        r.msg = "下单成功，请尽快支付";
        return new Rec().p("out_trade_no", tradeNo).p("payrnd_code", payrnd);
    }

    /** Adds a line; after-sale lines take the best usable voucher of the member (reserved until paid or deleted). */
    private void addItem(Rec o, Rec it, boolean voucher) {
        it.p("order_product_id", st.id());
        if (voucher) {
            Rec best = null;
            for (Rec v : st.usable(o.s("member_id"), it.s("top"), (it.n("product_price") + it.n("product_wage")) * it.n("product_qty")))
                if (best == null || v.n("vouchers_amount") > best.n("vouchers_amount")) best = v;
            if (best != null) {
                best.p("order_id", o.s("order_id"));
                it.p("vouchers_id", best.s("id")).p("offer_amount", best.n("vouchers_amount"));
            }
        }
        o.l("items").add(it);
    }

    private static long subtotal(Rec o) {
        long s = 0;
        for (Rec i : o.l("items")) s += (i.n("product_price") + i.n("product_wage")) * i.n("product_qty");
        return s;
    }

    private static long offers(Rec o) {
        long s = 0;
        for (Rec i : o.l("items")) s += i.n("offer_amount");
        return s;
    }

    static long total(Rec o) { return Math.max(0, subtotal(o) - offers(o)); }

    private Object prepay(Req r) {
        Rec m = st.member(r);
        List<Rec> os = trade(m, r.s("out_trade_no"));
        need(!os.isEmpty(), "订单不存在");
        need(os.get(0).s("payrnd_code").equals(r.s("payrnd_code")), "支付信息有误");
        for (Rec o : os) need(o.s("status").equals("1"), "订单已支付");
        need(r.s("payment_id").equals("2"), "暂只支持微信支付");
        String prepay = "wx" + State.fmt("yyyyMMddHHmmss", new Date()) + st.digits(10);
        for (Rec o : os) o.p("payment_name", r.s("payment_name").isEmpty() ? "微信支付" : r.s("payment_name"));
        Rec pay = new Rec().p("appid", "wx_standin_appid").p("noncestr", st.digits(16)).p("package", "Sign=WXPay")
                .p("partnerid", "1900000109").p("prepayid", prepay).p("timestamp", "" + System.currentTimeMillis() / 1000);
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Object> e : pay.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        pay.p("sign", State.digest("MD5", b.append("key=standin").toString()).toUpperCase());
        r.msg = "请在微信中完成支付";
        return pay;
    }

    private Object paidSummary(Req r) {
        String plain;
        try {
            plain = new String(Base64.getDecoder().decode(r.s("key").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            plain = "";
        }
        String[] part = plain.split("_");
        need(part.length == 3, "支付信息有误");
        Rec m = find(st.members, "member_id", part[0]);
        need(m != null, "支付信息有误");
        List<Rec> os = trade(m, part[2]), list = new ArrayList<>();
        need(!os.isEmpty() && os.get(0).s("payrnd_code").equals(part[1]), "支付信息有误");
        long dis = 0, pay = 0;
        for (Rec o : os) {
            need(!o.s("status").equals("1"), "订单尚未支付");
            dis += offers(o);
            pay += total(o);
            list.add(new Rec().p("order_id", o.s("order_id")).p("order_name", o.s("order_name")).p("order_channel", o.s("channel"))
                    .p("order_number", o.s("order_number")));
        }
        return new Rec().p("disAmount", dis).p("realPay", pay).p("realPayment", "" + pay).p("useIntegral", 0).p("orderList", list);
    }

    private Object unpaid(Req r) {
        Map<String, List<Rec>> trades = new LinkedHashMap<>();
        for (Rec o : mine(st.member(r).s("member_id"), null, "1")) {
            if (!trades.containsKey(o.s("out_trade_no"))) trades.put(o.s("out_trade_no"), new ArrayList<Rec>());
            trades.get(o.s("out_trade_no")).add(0, o);
        }
        List<Rec> out = new ArrayList<>();
        for (String no : State.page(new ArrayList<>(trades.keySet()), r, 3)) {
            List<Rec> os = new ArrayList<>();
            for (Rec o : trades.get(no)) {
                List<Rec> items = new ArrayList<>();
                for (Rec i : o.l("items"))
                    items.add(new Rec().p("order_product_id", i.s("order_product_id")).p("i", i.s("product_id")).p("n", i.s("product_name"))
                            .p("g", i.s("product_img")).p("p", i.s("product_price")).p("w", i.s("product_wage")).p("q", i.s("product_qty"))
                            .p("c", i.s("product_code")).p("j", i.s("project_id")).p("a", i.s("product_attr")).p("t", i.s("product_type"))
                            .p("c1", i.s("top")).p("product_status", 0).p("product_message", ""));
                os.add(new Rec().p("order_id", o.s("order_id")).p("order_number", o.s("order_number")).p("n", o.s("order_name"))
                        .p("order_goods_subtotal", "" + subtotal(o)).p("order_grand_total", "" + total(o)).p("offer_amount", offers(o))
                        .p("t", o.s("t")).p("t2", o.s("t2")).p("car_id", o.s("car_id")).p("mileage", o.s("mileage")).p("item", items));
            }
            out.add(new Rec().p("out_trade_no", no).p("payrnd_code", trades.get(no).get(0).s("payrnd_code")).p("order", os));
        }
        need(!out.isEmpty(), first(r) ? "暂无待付款订单" : "没有更多了");
        return new Rec().p("nopaylist", new Rec().p("page_result", out).p("page_total", State.pages(trades.size(), r, 3)));
    }

    private void release(Rec item) {
        Rec v = find(st.vouchers, "id", item.s("vouchers_id"));
        if (v != null && v.s("used_time").isEmpty()) v.p("order_id", "");
    }

    private Object delete(Req r) {
        Rec m = st.member(r);
        List<Rec> os = trade(m, r.s("out_trade_no"));
        need(!os.isEmpty(), "订单不存在");
        for (Rec o : os) need(o.s("status").equals("1"), "已支付的订单不能删除");
        boolean all = r.s("order_product_id").equals("0"), found = all;
        for (Rec o : os) {
            for (Rec i : new ArrayList<>(o.l("items")))
                if (all || i.s("order_product_id").equals(r.s("order_product_id"))) {
                    release(i);
                    o.l("items").remove(i);
                    found = true;
                }
            if (o.l("items").isEmpty()) st.orders.remove(o);
        }
        need(found, "商品不存在");
        r.msg = "删除成功";
        return new Rec();
    }

    /** The member's orders (newest first), of a category (null = any) and state. */
    private List<Rec> mine(String memberId, String cat, String status) {
        List<Rec> out = new ArrayList<>();
        for (Rec o : where(st.orders, "member_id", memberId))
            if ((cat == null || o.s("category_type").equals(cat)) && o.s("status").equals(status)) out.add(o);
        Collections.reverse(out);
        return out;
    }

    private int count(String memberId, String cat, String status) { return mine(memberId, cat, status).size(); }

    private Object list(Req r) {
        String id = st.member(r).s("member_id"), cat = r.s("categorytype"), status = r.s("orderstatus");
        need(status.matches("[234]"), "订单状态有误");
        List<Rec> all = mine(id, cat, status), out = new ArrayList<>();
        for (Rec o : State.page(all, r, 8)) out.add(orderJson(o));
        need(!out.isEmpty(), first(r) ? "暂无订单" : "没有更多了");
        return new Rec().p("myorder", new Rec().p("paycount", count(id, cat, "2")).p("pingcount", count(id, cat, "3"))
                .p("finishcount", count(id, cat, "4"))).p("page_total", State.pages(all.size(), r, 8)).p("orderlist", out);
    }

    private Rec order(Req r) {
        Rec m = st.member(r), o = find(st.orders, "order_id", r.s("order_id"));
        need(o != null && o.s("member_id").equals(m.s("member_id")), "订单不存在");
        return o;
    }

    Rec orderJson(Rec o) {
        Rec m = find(st.members, "member_id", o.s("member_id")), shop = find(st.list("merchants"), "merchant_id", m.s("merchant_id"));
        Rec adr = find(where(st.addresses, "member_id", m.s("member_id")), "address_default", "1");
        String cat = o.s("category_type");
        Rec adviser = find(st.list("counsellors"), "consultant_id", m.s(cat.equals("1") ? "pre_consultant_id" : "consultant_id"));
        List<Rec> products = new ArrayList<>();
        for (Rec i : o.l("items"))
            products.add(new Rec().p("order_product_id", i.s("order_product_id")).p("product_id", i.s("product_id"))
                    .p("product_name", i.s("product_name")).p("product_img", i.s("product_img")).p("product_price", i.s("product_price"))
                    .p("product_wage", i.s("product_wage")).p("product_qty", i.s("product_qty")).p("product_type", i.s("product_type"))
                    .p("vouchers_id", i.s("vouchers_id")).p("offer_amount", i.s("offer_amount")).p("product_attr", i.s("product_attr"))
                    .p("product_attr_name", i.s("product_attr").isEmpty() ? "" : "颜色"));
        return new Rec().p("order_id", o.s("order_id")).p("order_number", o.s("order_number")).p("out_trade_no", o.s("out_trade_no"))
                .p("order_name", o.s("order_name")).p("order_type", cat).p("order_model", o.s("order_model"))
                .p("category_type", (int) State.num(cat)).p("order_status", STATES[(int) State.num(o.s("status"))])
                .p("order_goods_subtotal", "" + subtotal(o)).p("order_grand_total", "" + total(o)).p("order_vouchers_amount", (int) offers(o))
                .p("order_exchange_points", "0").p("order_remark", o.s("remark")).p("service_time_id", (int) o.n("service_time_id"))
                .p("begin_time", o.s("begin_time")).p("end_time", o.s("end_time")).p("yuyuedate", o.s("yuyuedate"))
                .p("verification_pass", o.s("status").equals("2") ? "0" : "1").p("member_id", m.s("member_id"))
                .p("member_name", m.s("name")).p("member_mobile", m.s("mobile")).p("order_paymentmod", o.s("payment_name"))
                .p("order_time_purchased", o.s("created")).p("order_transaction_time", o.s("paid_time"))
                .p("consultant_name", adviser == null ? "" : adviser.s("name")).p("service_attitude", o.s("service_attitude"))
                .p("service_quality", o.s("service_quality")).p("service_efficiency", o.s("service_efficiency"))
                .p("order_review", o.s("order_review")).p("order_review_level", o.s("order_review_level"))
                .p("service_type", cat.equals("4") ? "快递配送" : cat.equals("1") ? "到店提车" : "到店服务")
                .p("service_address", cat.equals("4") ? (adr == null ? "" : adr.s("province_name") + adr.s("city_name") + adr.s("area_name") + adr.s("address"))
                        : shop == null ? "" : shop.s("merchant_name") + " " + shop.s("address_detail"))
                .p("order_products", products);
    }

    private int booked(String slotId, String day, Rec except) {
        int n = 0;
        for (Rec o : st.orders)
            if (o != except && o.s("yuyuedate").equals(day) && o.s("service_time_id").equals(slotId) && o.s("status").matches("[23]")) n++;
        return n;
    }

    private Object slots(Req r) {
        String day = State.date(r.s("yuyuedate"));
        need(day != null, "请选择预约日期");
        need(day.compareTo(State.today()) >= 0, "请选择今天及以后的日期");
        List<Rec> out = new ArrayList<>();
        for (Rec s : st.list("slots")) {
            int used = booked(s.s("id"), day, null);
            out.add(new Rec().p("id", s.s("id")).p("begin_time", s.s("begin_time")).p("end_time", s.s("end_time"))
                    .p("yuding_num", "" + s.n("capacity")).p("yiding_num", "" + used).p("park_num", "" + Math.max(0, s.n("capacity") - used)));
        }
        return new Rec().p("servicelist", out).p("yuyuedate", day);
    }

    private Object book(Req r) {
        Rec o = order(r), slot = find(st.list("slots"), "id", r.s("serviceid"));
        need(o.s("status").equals("2"), "该订单不能预约");
        need(slot != null, "请选择服务时间");
        String day = State.date(r.s("servicedate"));
        need(day != null && day.compareTo(State.today()) >= 0, "请选择今天及以后的日期");
        need(booked(slot.s("id"), day, o) < slot.n("capacity"), "该时间段已约满");
        o.p("yuyuedate", day).p("service_time_id", slot.n("id")).p("begin_time", day + "  " + slot.s("begin_time")).p("end_time", slot.s("end_time"));
        r.msg = "预约成功";
        return new Rec().p("yuyuedate", day).p("begin_time", o.s("begin_time")).p("end_time", o.s("end_time"));
    }

    private Object refund(Req r) {
        Rec o = order(r);
        need(o.s("status").equals("2"), "该订单不能申请退款");
        need(!r.s("refund_remark").trim().isEmpty(), "请选择退款原因");
        o.p("status", "5").p("remark", r.s("refund_remark").trim()).p("yuyuedate", "").p("service_time_id", 0L);
        st.addPoints(o.s("member_id"), "3", Math.min(o.n("points_earned"), st.pointsAvailable(o.s("member_id"))), "退款扣回积分", o.s("order_number"));
        r.msg = "退款申请成功";
        return new Rec();
    }

    private Object review(Req r) {
        Rec o = order(r);
        need(o.s("status").equals("3"), "该订单不能评价");
        String[] keys = {"service_attitude", "service_quality", "service_efficiency"};
        long sum = 0;
        for (String k : keys) {
            need(r.s(k).matches("[1-5]"), "请为每项服务打分");
            sum += State.num(r.s(k));
        }
        for (String k : keys) o.p(k, r.s(k));
        o.p("status", "4").p("order_review", r.s("order_review").trim()).p("order_review_level", "" + Math.round(sum / 3.0));
        r.msg = "评价成功";
        return new Rec();
    }

    // ---- in-process: billing and counter ----

    private List<Rec> byNumber(String no) {
        List<Rec> os = where(st.orders, "out_trade_no", no);
        if (os.isEmpty()) os = where(st.orders, "order_number", no);
        if (os.isEmpty()) os = where(st.orders, "order_id", no);
        if (os.isEmpty()) throw new IllegalArgumentException("no such order: " + no);
        return os;
    }

    void markPaid(String no) {
        for (Rec o : byNumber(no)) {
            if (!o.s("status").equals("1")) continue;
            long total = total(o), pts = (long) (total * st.rules().d("points_per_yuan"));
            o.p("status", "2").p("paid_time", State.now()).p("points_earned", pts);
            if (o.s("payment_name").isEmpty()) o.p("payment_name", "微信支付");
            for (Rec i : o.l("items")) {
                Rec v = find(st.vouchers, "id", i.s("vouchers_id"));
                if (v != null) v.p("used_time", State.now());
            }
            st.addPoints(o.s("member_id"), "1", pts, "消费赠送积分", o.s("order_number"));
            Rec buyer = find(st.members, "member_id", o.s("member_id")), up = buyer;
            for (int level = 1; level <= 2; level++) {
                up = find(st.members, "member_id", up.s("introducer_id"));
                if (up == null) break;
                long amount = (long) (total * st.rules().d("commission" + level));
                st.commissions.add(new Rec().p("id", st.id()).p("member_id", up.s("member_id")).p("level", "" + level)
                        .p("client_id", buyer.s("member_id")).p("commission_source", buyer.s("nickname"))
                        .p("commission_type", level == 1 ? "一级客户" : "二级客户").p("order_number", o.s("order_number"))
                        .p("create_time", State.now()).p("commission_amount", "" + amount));
                st.addPoints(up.s("member_id"), "1", amount, "分享佣金", o.s("order_number"));
            }
        }
    }

    void chargeOff(String no) {
        for (Rec o : byNumber(no)) if (o.s("status").equals("2")) o.p("status", "3");
    }

    /** A department-store (category 4) order: the app has no way to place one, so only the seed makes them. */
    Rec goodsOrder(Rec m, String productId, int qty) {
        Rec g = find(st.list("goods"), "product_id", productId);
        Rec o = newOrder(m, "bh", "4", g.s("product_name"), newTrade(), st.digits(6)).p("t", "4");
        addItem(o, item(productId, g.s("product_name"), st.img("goods_" + productId), g.n("product_price"), 0, qty, g.s("product_attr")), false);
        return o;
    }
}
