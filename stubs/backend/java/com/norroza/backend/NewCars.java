// Stand-in for the app's backend (a test source root; never compiled into the app).
package com.norroza.backend;

import com.norroza.backend.BackendServer.Req;
import com.norroza.backend.State.Rec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.norroza.backend.State.find;
import static com.norroza.backend.State.need;
import static com.norroza.backend.State.where;

/**
 * The new-car catalogue (brands, series, models, parameters,
 * colours), test-drive appointments and group-buy offers.
 */
final class NewCars {
    private final State st;

    NewCars(BackendServer s, State st) {
        this.st = st;
        s.on("system/car_brand", r -> {
            List<Rec> out = new ArrayList<>();
            for (Rec b : st.list("brands")) out.add(b.pick("brand_id", "brand_name"));
            return out;
        });
        s.on("system/car_series", r -> {
            st.need("brands", "brand_id", r.s("brand_id"), "品牌不存在");
            List<Rec> out = new ArrayList<>();
            for (Rec se : where(st.list("series"), "brand_id", r.s("brand_id"))) out.add(st.series(se));
            return out;
        });
        s.on("system/car_models", r -> {
            st.need("series", "series_id", r.s("series_id"), "车系不存在");
            return models(r.s("series_id"));
        });
        s.on("mnc/series", this::series);
        s.on("mnc/models", this::modelList);
        s.on("mnc/modelone", this::modelDetail);
        s.on("mnc/pland", this::driveForm);
        s.on("mnc/savepland", this::saveDrive);
        s.on("mnc/group", this::groups);
    }

    private List<Rec> models(String seriesId) {
        List<Rec> out = new ArrayList<>();
        for (Rec m : where(st.list("models"), "series_id", seriesId)) out.add(st.model(m.s("model_id")));
        return out;
    }

    private Object series(Req r) {
        List<Rec> brands = new ArrayList<>();
        if (!r.s("brand_id").isEmpty()) brands.add(st.need("brands", "brand_id", r.s("brand_id"), "品牌不存在"));
        else brands.addAll(st.list("brands"));
        List<Rec> page = State.page(brands, r, 5), out = new ArrayList<>();
        need(!page.isEmpty(), r.s("page").isEmpty() || r.s("page").equals("1") ? "暂无车型" : "没有更多了");
        for (Rec b : page) {
            List<Rec> list = new ArrayList<>();
            for (Rec se : where(st.list("series"), "brand_id", b.s("brand_id"))) list.add(st.series(se));
            out.add(new Rec().p("brand_id", b.s("brand_id")).p("brand_name", b.s("brand_name")).p("seriescount", list.size()).p("serieslist", list));
        }
        return new Rec().p("page_result", out).p("page_total", State.pages(brands.size(), r, 5));
    }

    private Object modelList(Req r) {
        Rec se = st.need("series", "series_id", r.s("series_id"), "车系不存在");
        need(r.s("brand_id").isEmpty() || se.s("brand_id").equals(r.s("brand_id")), "车系不属于该品牌");
        List<Rec> all = models(se.s("series_id")), page = State.page(all, r, 12);
        need(!page.isEmpty(), r.s("page").isEmpty() || r.s("page").equals("1") ? "暂无车型" : "没有更多了");
        long min = Long.MAX_VALUE, max = 0;
        for (Rec m : all) {
            min = Math.min(min, m.n("show_price"));
            max = Math.max(max, m.n("show_price"));
        }
        return new Rec().p("maxshowprice", "" + max).p("minshowprice", "" + min).p("page_result", page)
                .p("page_total", State.pages(all.size(), r, 12)).p("seriesinfo", st.series(se));
    }

    private Object modelDetail(Req r) {
        Rec m = st.model(r.s("id"));
        need(m != null, "车型不存在");
        Rec raw = find(st.list("models"), "model_id", r.s("id")), params = (Rec) raw.get("params"), groups = new Rec();
        int n = 0;
        for (Rec g : st.list("param_groups")) {
            List<Rec> l = new ArrayList<>();
            for (String name : g.strs("names")) if (params.containsKey(name)) l.add(param(g.s("type"), name, params.s(name), l.size()));
            groups.p("" + (++n), new Rec().p("parameter_type", g.s("type")).p("list", l));
        }
        List<Rec> colours = new ArrayList<>();
        colours.add(param("颜色", "外观颜色", colourParam(raw.get("colors")), 0));
        colours.add(param("颜色", "内饰颜色", colourParam(raw.get("interior")), 1));
        groups.p("" + (++n), new Rec().p("parameter_type", "颜色").p("list", colours));
        return new Rec().p("modelinfo", m).p("paramlist", groups).p("paramlistlength", n);
    }

    private Rec param(String type, String name, String value, int i) {
        return new Rec().p("id", "" + (i + 1)).p("type_id", type).p("parameter_type", type).p("parameter_name", name)
                .p("parameter_code", "").p("param", value).p("create_time", "").p("modify_time", "");
    }

    /** "id,name,#RRGGBB;…" from the catalogue's [id, name, value] triples. */
    private static String colourParam(Object triples) {
        StringBuilder b = new StringBuilder();
        for (Object t : (List<?>) triples) {
            List<?> c = (List<?>) t;
            b.append(b.length() > 0 ? ";" : "").append(c.get(0)).append(',').append(c.get(1)).append(',').append(c.get(2));
        }
        return b.toString();
    }

    private List<Rec> sales() {
        List<Rec> out = new ArrayList<>();
        for (Rec c : where(st.list("counsellors"), "type", "1")) out.add(new Rec().p("id", c.s("consultant_id")).p("name", c.s("name")));
        return out;
    }

    private Object driveForm(Req r) {
        Rec m = st.model(r.s("model_id"));
        need(m != null, "车型不存在");
        Object drive = "";
        for (Rec d : where(st.drives, "model_id", m.s("model_id"))) if (d.s("member_id").equals(r.s("member_id"))) drive = d;
        return new Rec().p("consultantlist", sales()).p("driveinfo", drive).p("reachtime", st.cat.get("reachtime"))
                .p("buytime", st.cat.get("buytime")).p("buymethod", st.cat.get("buymethod")).p("modelinfo", m);
    }

    private Object saveDrive(Req r) {
        need(!r.s("vcode").isEmpty() && r.s("vcode").equals(st.codes.get(r.s("member_mobile").trim())), "验证码错误");
        Rec mem = st.member(r), m = st.model(r.s("model_id")), d = null;
        need(m != null, "车型不存在");
        need(!r.s("member_name").trim().isEmpty(), "请输入姓名");
        need(State.mobileOk(r.s("member_mobile").trim()), "请输入正确的手机号");
        String day = State.date(r.s("appoint_date"));
        need(day != null && day.compareTo(State.today()) >= 0, "请选择正确的预约日期");
        need(st.cat.strs("reachtime").contains(r.s("appoint_time")), "请选择到店时间");
        need(find(sales(), "id", r.s("consultant_id")) != null, "请选择顾问");
        need(r.s("appoint_buycar").isEmpty() || st.cat.strs("buytime").contains(r.s("appoint_buycar")), "请选择购车时间");
        need(r.s("appoint_buymod").isEmpty() || st.cat.strs("buymethod").contains(r.s("appoint_buymod")), "请选择购车方式");
        if (!r.s("id").isEmpty() && !r.s("id").equals("0")) {
            d = find(st.drives, "id", r.s("id"));
            need(d != null && d.s("member_id").equals(mem.s("member_id")), "预约不存在");
        } else {
            st.drives.add(d = new Rec().p("id", st.id()).p("member_id", mem.s("member_id")).p("create_time", State.now()));
        }
        d.p("brand_id", m.s("brand_id")).p("series_id", m.s("series_id")).p("model_id", m.s("model_id"))
                .p("car_name", m.s("series_name") + m.s("model_name")).p("car_color", r.s("car_color"))
                .p("member_name", r.s("member_name").trim()).p("member_mobile", r.s("member_mobile").trim())
                .p("member_sex", r.s("member_sex").equals("1") ? "1" : "0").p("appoint_date", day).p("appoint_time", r.s("appoint_time"))
                .p("consultant_id", r.s("consultant_id")).p("appoint_buycar", r.s("appoint_buycar"))
                .p("appoint_buymod", r.s("appoint_buymod")).p("appoint_note", r.s("appoint_note"));
        st.codes.remove(r.s("member_mobile").trim());
        r.msg = "预约成功，顾问会尽快与您联系";
        return new Rec().p("id", d.s("id"));
    }

    // ---- group buys ----

    /** Paid (or unpaid, when paid is false) new-car orders for this group-buy offer. */
    int groupOrders(String groupId, boolean paid, String memberId) {
        int n = 0;
        for (Rec o : where(st.orders, "channel", "nc"))
            for (Rec i : o.l("items"))
                if (i.s("product_id").equals(groupId) && (memberId == null || o.s("member_id").equals(memberId))
                        && (paid ? !o.s("status").equals("1") && !o.s("status").equals("5") : o.s("status").equals("1"))) n++;
        return n;
    }

    /** Group-buy list prices are in ten-thousands of yuan (129800 yuan is "12.98"); deposits stay in yuan. */
    private static String wan(long yuan) { return String.format(java.util.Locale.ROOT, "%.2f", yuan / 10000.0); }

    private Rec group(Rec g, boolean detail) {
        Rec se = find(st.list("series"), "series_id", g.s("series_id")), first = st.model(g.strs("models").get(0));
        long left = Math.max(0, (st.started + g.n("days") * 86400000L - System.currentTimeMillis()) / 1000);
        int bought = (int) g.n("havebuy") + groupOrders(g.s("id"), true, null);
        double pct = Math.min(100.0, bought * 100.0 / g.n("tuxedo_num"));
        long min = Long.MAX_VALUE, max = 0, deposit = Long.MAX_VALUE;
        List<Rec> models = new ArrayList<>();
        for (String id : g.strs("models")) {
            Rec m = st.model(id);
            min = Math.min(min, m.n("original_price"));
            max = Math.max(max, m.n("original_price"));
            deposit = Math.min(deposit, m.n("price"));
            models.add(m.pick("model_id", "model_name", "models_color", "models_img", "price")
                    .p("original_price", wan(m.n("original_price"))).p("show_price", wan(m.n("show_price"))));
        }
        Rec out = new Rec().p("id", g.s("id")).p("bulk_name", g.s("bulk_name")).p("brand_id", se.s("brand_id"))
                .p("brand_name", first.s("brand_name")).p("series_id", se.s("series_id")).p("series_name", se.s("series_name"))
                .p("model_id", first.s("model_id")).p("eof_time", State.fmt("yyyy-MM-dd HH:mm:ss", new java.util.Date(st.started + g.n("days") * 86400000L)))
                .p("d", left / 86400).p("h", left % 86400 / 3600).p("m", left % 3600 / 60).p("s", left % 60)
                .p("havebuy", bought).p("havelike", g.n("havelike")).p("intention_num", "" + (g.n("havelike") + groupOrders(g.s("id"), false, null)))
                .p("tuxedo_num", "" + bought).p("jdpercent", detail ? (Object) String.valueOf(pct) : (Object) pct)
                .p("minprice", wan(min)).p("maxprice", wan(max)).p("gift_bag", g.get("gift_bag")).p("img", st.img("group_" + g.s("id")));
        if (detail) {
            out.p("bulk_content", g.s("bulk_content")).p("forward_title", g.s("forward_title")).p("forward_desc", g.s("forward_desc"))
                    .p("forward_img", st.img("group_" + g.s("id"))).p("price", "" + deposit).p("modelist", models)
                    .p("imgarray", Arrays.asList(st.img("group_" + g.s("id") + "_1"), st.img("group_" + g.s("id") + "_2")));
        }
        return out;
    }

    private Object groups(Req r) {
        if (!r.s("id").isEmpty()) {
            Rec g = st.need("groups", "id", r.s("id"), "团购活动不存在");
            List<Rec> one = new ArrayList<>();
            one.add(group(g, true));
            return new Rec().p("pageTotal", 1).p("page_result", one).p("paymentlist", groupOrders(g.s("id"), true, r.s("member_id")) > 0);
        }
        List<Rec> all = st.list("groups"), out = new ArrayList<>();
        for (Rec g : State.page(all, r, 2)) out.add(group(g, false));
        need(!out.isEmpty(), "没有更多了");
        return new Rec().p("pageTotal", State.pages(all.size(), r, 2)).p("page_result", out);
    }

    /** The series "show all" page (the series' video URL): its banners and models. */
    static String showPage(State st, String seriesId) {
        Rec se = find(st.list("series"), "series_id", seriesId);
        if (se == null || se.s("show_page").equals("false")) return null;
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(se.s("series_name")).append("</title></head><body><h1>").append(se.s("series_name")).append("</h1>");
        for (String url : st.series(se).strs("series_banner")) b.append("<img src=\"").append(url).append("\" width=\"100%\">");
        b.append("<ul>");
        for (Rec m : where(st.list("models"), "series_id", seriesId))
            b.append("<li>").append(m.s("model_name")).append(" 指导价 ").append(m.n("original_price")).append(" 元</li>");
        return b.append("</ul></body></html>").toString();
    }
}
