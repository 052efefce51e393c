// Stand-in for the app's backend (a test source root; never compiled into the app).
package com.norroza.backend;

import com.norroza.backend.BackendServer.Req;
import com.norroza.backend.State.Rec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.norroza.backend.State.find;
import static com.norroza.backend.State.need;
import static com.norroza.backend.State.where;

/**
 * Wallet, vouchers, points ledger, referral clients and their
 * commissions, share history, the referral QR code and "circle a friend".
 */
final class Wallet {
    private static final String[] POINT_TYPES = {"", "收入", "消费", "扣除"};
    private final State st;

    Wallet(BackendServer s, State st) {
        this.st = st;
        s.on("user/myvouchers", r -> {
            List<Rec> out = new ArrayList<>();
            for (Rec v : newest(where(st.vouchers, "member_id", st.member(r).s("member_id"))))
                if (State.voucherState(v).equals(r.s("vouchers_state"))) out.add(State.voucherJson(v));
            out = State.page(out, r, 100);
            need(!out.isEmpty(), "暂无优惠券");
            return new Rec().p("list", out);
        });
        s.on("user/myvdetail", r -> {
            Rec v = find(st.vouchers, "id", r.s("voucher_id"));
            need(v != null, "优惠券不存在");
            List<String> names = new ArrayList<>();
            for (Rec p : st.list("products"))
                if (v.s("category").equals("0") || p.s("top_category_id").equals(v.s("category"))) names.add(p.s("product_name"));
            List<Rec> items = new ArrayList<>();
            items.add(new Rec().p("name", v.s("vouchers_detail")));
            items.add(new Rec().p("name", "适用项目：" + String.join("、", names)));
            return new Rec().p("vdetail", State.voucherJson(v).p("type", (int) State.num(State.voucherState(v)))
                    .p("vouchers_detail", v.s("vouchers_detail")).p("list", items));
        });
        s.on("user/mywallet", r -> {
            String id = st.member(r).s("member_id");
            int n = 0;
            for (Rec v : where(st.vouchers, "member_id", id)) if (State.voucherState(v).equals("0")) n++;
            return new Rec().p("wallet", new Rec().p("mycoolcoin", "" + st.pointsAvailable(id)).p("voucherscount", "" + n));
        });
        s.on("user/mycoolcoin", this::points);
        s.on("share/myuser", this::clients);
        s.on("share/myincome", this::income);
        s.on("share/myhistory", r -> {
            List<Rec> all = newest(where(st.shares, "member_id", st.member(r).s("member_id")));
            long num = 0, view = 0;
            for (Rec h : all) {
                num += h.n("share_num");
                view += h.n("share_view_count");
            }
            return new Rec().p("myhistory", new Rec().p("list", State.page(all, r, 100)).p("page_total", State.pages(all.size(), r, 100))
                    .p("statistical", new Rec().p("objct", "" + all.size()).p("num", "" + num).p("view", "" + view)));
        });
        s.on("share/mshare", r -> {
            String id = st.member(r).s("member_id");
            int n1 = level(id, 1).size(), n2 = level(id, 2).size(), n = n1 + n2;
            return new Rec().p("myshare", new Rec().p("commission", (double) commission(id, "0"))
                    .p("percent1", n == 0 ? "0" : String.format("%.2f", n1 / (double) n)).p("percent2", n == 0 ? "0" : String.format("%.2f", n2 / (double) n))
                    .p("shareNum", "" + where(st.shares, "member_id", id).size()).p("userNum", n));
        });
        s.on("weixin/createvercode", r -> {
            Rec m = st.member(r);
            return new Rec().p("vercodeinfo", new Rec().p("endtime", qrEnd())
                    .p("headimg", m.s("head_portrait")).p("merchant_name", st.merchantName(m.s("merchant_id")))
                    .p("name", m.s("nickname")).p("picurl", st.img("qr_invite_" + m.s("mobile"))));
        });
        s.on("share/mycircle", this::circle);
    }

    private static List<Rec> newest(List<Rec> l) {
        Collections.reverse(l);
        return l;
    }

    private Object points(Req r) {
        String id = st.member(r).s("member_id"), type = r.s("mycooltype");
        need(type.matches("[123]"), "积分类型有误");
        List<Rec> all = new ArrayList<>();
        for (Rec p : newest(where(st.points, "member_id", id)))
            if (p.s("type").equals(type))
                all.add(new Rec().p("amount", "" + p.n("amount")).p("symbol", type.equals("1") ? "+" : "-").p("wx_name", p.s("wx_name"))
                        .p("amount_type_name", POINT_TYPES[Integer.parseInt(type)]).p("create_time", p.s("create_time"))
                        .p("order_number", p.s("order_number")));
        need(!all.isEmpty(), "暂无积分记录");
        r.totals = new Rec().p("total_jin", "" + st.pointsSum(id, "1")).p("total_chu", "" + st.pointsSum(id, "2"))
                .p("total_forgin", "" + st.pointsSum(id, "3"));
        return new Rec().p("mycoin", "" + st.pointsAvailable(id)).p("page_total", "" + State.pages(all.size(), r, 100)).p("list", State.page(all, r, 100));
    }

    /** Members referred by this one directly (level 1) or by those (level 2). */
    private List<Rec> level(String id, int level) {
        List<Rec> l1 = where(st.members, "introducer_id", id);
        if (level == 1) return l1;
        List<Rec> l2 = new ArrayList<>();
        for (Rec m : l1) l2.addAll(where(st.members, "introducer_id", m.s("member_id")));
        return l2;
    }

    private int paidOrders(String memberId) {
        int n = 0;
        for (Rec o : where(st.orders, "member_id", memberId)) if (o.s("status").matches("[234]")) n++;
        return n;
    }

    /** Commission earned by id, from one client (clientId) or at one level ("1"/"2"), or all ("0"). */
    private long commission(String id, String level) {
        long s = 0;
        for (Rec c : where(st.commissions, "member_id", id)) if (level.equals("0") || c.s("level").equals(level)) s += State.num(c.s("commission_amount"));
        return s;
    }

    private Object clients(Req r) {
        String id = st.member(r).s("member_id"), type = r.s("type");
        need(type.matches("[012]"), "客户类型有误");
        List<Rec> rows = new ArrayList<>();
        int[] users = new int[3], orders = new int[3];
        for (int level = 1; level <= 2; level++)
            for (Rec m : level(id, level)) {
                int n = paidOrders(m.s("member_id"));
                users[level]++;
                orders[level] += n;
                long earned = 0;
                for (Rec c : where(st.commissions, "client_id", m.s("member_id"))) if (c.s("member_id").equals(id)) earned += State.num(c.s("commission_amount"));
                if (type.equals("0") || type.equals("" + level))
                    rows.add(new Rec().p("id", m.s("member_id")).p("user_nickname", m.s("nickname")).p("user_img", m.s("head_portrait"))
                            .p("reg_time", m.s("reg_time")).p("shareuser_type", level).p("num", "" + n).p("commission_amount", "" + earned));
            }
        return new Rec().p("myuser", new Rec().p("list", State.page(rows, r, 100)).p("page_total", State.pages(rows.size(), r, 100))
                .p("userNum", users[1] + users[2]).p("userNum1", "" + users[1]).p("userNum2", "" + users[2])
                .p("orderNum", orders[1] + orders[2]).p("orderNum1", "" + orders[1]).p("orderNum2", "" + orders[2]));
    }

    private Object income(Req r) {
        String id = st.member(r).s("member_id"), type = r.s("type");
        need(type.matches("[012]"), "收益类型有误");
        List<Rec> rows = new ArrayList<>();
        for (Rec c : newest(where(st.commissions, "member_id", id)))
            if (type.equals("0") || c.s("level").equals(type))
                rows.add(c.pick("id", "commission_source", "commission_type", "order_number", "create_time", "commission_amount"));
        return new Rec().p("myincome", new Rec().p("commission", (double) commission(id, "0")).p("commission1", "" + commission(id, "1"))
                .p("commission2", "" + commission(id, "2")).p("page_total", State.pages(rows.size(), r, 100)).p("list", State.page(rows, r, 100)));
    }

    /** When an invitation QR made now stops being valid: qr_days (one: "二维码24小时内有效") from now. */
    private String qrEnd() { return State.fmt("yyyy-MM-dd HH:mm:ss", new java.util.Date(System.currentTimeMillis() + st.rules().n("qr_days") * 86400000L)); }

    private Object circle(Req r) {
        Rec me = st.member(r), friend = st.memberByMobile(r.s("mobile").trim());
        String mobile = r.s("mobile").trim();
        need(State.mobileOk(mobile), "请输入正确的手机号");
        need(!mobile.equals(me.s("mobile")), "不能圈自己哦");
        Rec c = new Rec().p("levelNum", "" + level(me.s("member_id"), 1).size()).p("leve2Num", "" + level(me.s("member_id"), 2).size())
                .p("endtime", qrEnd()).p("picurl", st.img("qr_invite_" + me.s("mobile")));
        Rec intro = friend == null ? null : find(st.members, "member_id", friend.s("introducer_id"));
        if (intro != null) {
            c.p("introducer_id", intro.s("member_id")).p("introducer_name", intro.s("nickname")).p("bin_introducer_time", friend.s("bind_time"));
            r.msg = "该用户已被圈";
        } else {
            c.p("introducer_id", "0").p("introducer_name", "").p("bin_introducer_time", "");
            r.msg = "请好友扫码绑定";
        }
        return new Rec().p("mycircle", c);
    }
}
