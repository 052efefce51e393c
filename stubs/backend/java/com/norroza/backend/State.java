// Stand-in for the app's backend (a test source root; never compiled into the app).
package com.norroza.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The in-memory state (catalogue, members, cars, addresses,
 * orders, vouchers, points, commissions, shares, test drives) and the helpers the handlers share.
 */
final class State {

    /** One record: a JSON object whose keys are the field names the app reads. */
    static final class Rec extends LinkedHashMap<String, Object> {
        Rec p(String k, Object v) { put(k, v); return this; }
        String s(String k) { Object v = get(k); return v == null ? "" : String.valueOf(v); }
        long n(String k) { Object v = get(k); return v instanceof Number ? ((Number) v).longValue() : State.num(s(k)); }
        double d(String k) { Object v = get(k); return v instanceof Number ? ((Number) v).doubleValue() : 0; }
        @SuppressWarnings("unchecked") List<Rec> l(String k) { Object v = get(k); return v == null ? new ArrayList<Rec>() : (List<Rec>) v; }
        @SuppressWarnings("unchecked") List<String> strs(String k) { Object v = get(k); return v == null ? new ArrayList<String>() : (List<String>) v; }
        Rec pick(String... keys) { Rec r = new Rec(); for (String k : keys) r.put(k, get(k)); return r; }
    }

    /** A logical failure: answered as HTTP 200 with status "n" and this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static void need(boolean ok, String msg) { if (!ok) throw new Fail(msg); }

    final Rec cat;
    final List<Rec> members = new ArrayList<>(), cars = new ArrayList<>(), addresses = new ArrayList<>(),
            orders = new ArrayList<>(), vouchers = new ArrayList<>(), points = new ArrayList<>(),
            commissions = new ArrayList<>(), shares = new ArrayList<>(), drives = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random rnd = new Random();
    String host = "";
    final long started = System.currentTimeMillis();
    private int seq = 1000;

    State() {
        cat = (Rec) conv(JsonParser.parseReader(new InputStreamReader(catalogue(), StandardCharsets.UTF_8)));
    }

    private static InputStream catalogue() {
        try {
            String path = System.getProperty("carservices.catalogue");
            if (path != null) return new FileInputStream(path);
            InputStream in = State.class.getResourceAsStream("/catalogue.json");
            if (in != null) return in;
            return new FileInputStream(new File("stubs/backend/resources/catalogue.json"));
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json not found", e);
        }
    }

    /** JSON to Rec / List / String / Long / Double. */
    static Object conv(JsonElement e) {
        if (e.isJsonObject()) {
            Rec r = new Rec();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) r.put(x.getKey(), conv(x.getValue()));
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(conv(x));
            return l;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (!p.isNumber()) return p.getAsString();
        String t = p.getAsString();
        return t.contains(".") || t.contains("e") ? (Object) p.getAsDouble() : (Object) p.getAsLong();
    }

    String id() { return String.valueOf(++seq); }

    String img(String name) { return host + "/img/" + name + ".png"; }

    List<Rec> list(String key) { return cat.l(key); }

    Rec rules() { return (Rec) cat.get("rules"); }

    static Rec find(List<Rec> l, String k, String v) {
        for (Rec r : l) if (r.s(k).equals(v)) return r;
        return null;
    }

    static List<Rec> where(List<Rec> l, String k, String v) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : l) if (r.s(k).equals(v)) out.add(r);
        return out;
    }

    Rec need(String list, String k, String v, String msg) {
        Rec r = find(list(list), k, v);
        need(r != null, msg);
        return r;
    }

    /** The member named by the request's member_id (or, failing that, id). */
    Rec member(BackendServer.Req r) {
        Rec m = find(members, "member_id", r.s("member_id"));
        if (m == null && !r.s("id").isEmpty()) m = find(members, "id", r.s("id"));
        need(m != null, "请先登录");
        return m;
    }

    Rec memberByMobile(String mobile) { return find(members, "mobile", mobile); }

    static boolean mobileOk(String m) { return m.matches("1\\d{10}"); }

    static String hash(String s) { return digest("SHA-256", s); }

    static String digest(String alg, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    static long num(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String fmt(String pattern, Date d) { return new SimpleDateFormat(pattern).format(d); }

    static String today() { return fmt("yyyy-MM-dd", new Date()); }

    static String now() { return fmt("yyyy-MM-dd HH:mm:ss", new Date()); }

    static String dayPlus(int days) { return fmt("yyyy-MM-dd", new Date(System.currentTimeMillis() + days * 86400000L)); }

    /** Parses yyyy-M-d (zero padding optional) to yyyy-MM-dd, or null. */
    static String date(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
            f.setLenient(false);
            return fmt("yyyy-MM-dd", f.parse(s.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    static long daysSince(String day) {
        try {
            long then = new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
            long now = new SimpleDateFormat("yyyy-MM-dd").parse(today()).getTime();
            return Math.round((now - then) / 86400000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** One page of l (page and pagenum from the request, 1-based). */
    static <T> List<T> page(List<T> l, BackendServer.Req r, int size) {
        int n = Math.max(1, (int) num(r.s("pagenum").isEmpty() ? "" + size : r.s("pagenum")));
        int p = Math.max(1, (int) num(r.s("page").isEmpty() ? "1" : r.s("page")));
        int from = Math.min(l.size(), (p - 1) * n);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
    }

    static int pages(int count, BackendServer.Req r, int size) {
        int n = Math.max(1, (int) num(r.s("pagenum").isEmpty() ? "" + size : r.s("pagenum")));
        return (count + n - 1) / n;
    }

    // ---- points: ledger rows of type 1 (earned), 2 (spent) and 3 (deducted) ----

    void addPoints(String memberId, String type, long amount, String source, String orderNumber) {
        if (amount <= 0) return;
        points.add(new Rec().p("id", id()).p("member_id", memberId).p("type", type).p("amount", amount)
                .p("wx_name", source).p("create_time", now()).p("order_number", orderNumber));
    }

    long pointsSum(String memberId, String type) {
        long s = 0;
        for (Rec p : where(points, "member_id", memberId)) if (p.s("type").equals(type)) s += p.n("amount");
        return s;
    }

    long pointsAvailable(String memberId) {
        return pointsSum(memberId, "1") - pointsSum(memberId, "2") - pointsSum(memberId, "3");
    }

    // ---- vouchers: state 0 unused, 1 used, 2 expired ----

    Rec issueVoucher(String memberId, String typeId, int startDay) {
        Rec t = find(list("voucher_types"), "tid", typeId), v = new Rec();
        v.putAll(t);
        v.p("id", id()).p("member_id", memberId).p("vouchers_star_time", dayPlus(startDay))
                .p("vouchers_end_time", dayPlus(startDay + (int) t.n("days"))).p("used_time", "").p("order_id", "");
        vouchers.add(v);
        return v;
    }

    static String voucherState(Rec v) {
        return !v.s("used_time").isEmpty() ? "1" : v.s("vouchers_end_time").compareTo(today()) < 0 ? "2" : "0";
    }

    /** Unused, unreserved vouchers of the member that fit a line of this category and amount. */
    List<Rec> usable(String memberId, String category, long amount) {
        List<Rec> out = new ArrayList<>();
        for (Rec v : where(vouchers, "member_id", memberId))
            if (voucherState(v).equals("0") && v.s("order_id").isEmpty() && v.s("vouchers_star_time").compareTo(today()) <= 0
                    && (v.s("category").equals("0") || v.s("category").equals(category)) && amount >= v.n("vouchers_conditions")) out.add(v);
        return out;
    }

    static Rec voucherJson(Rec v) {
        return new Rec().p("id", v.s("id")).p("vouchers_name", v.s("vouchers_name")).p("vouchers_type", v.s("vouchers_type"))
                .p("vouchers_amount", "" + v.n("vouchers_amount"))
                .p("vouchers_conditions", "满" + v.n("vouchers_conditions") + "元减" + v.n("vouchers_amount") + "元")
                .p("vouchers_star_time", v.s("vouchers_star_time")).p("vouchers_end_time", v.s("vouchers_end_time"));
    }

    // ---- catalogue views ----

    Rec model(String modelId) {
        Rec m = find(list("models"), "model_id", modelId);
        if (m == null) return null;
        Rec se = find(list("series"), "series_id", m.s("series_id"));
        Rec b = find(list("brands"), "brand_id", se.s("brand_id"));
        List<String> colors = new ArrayList<>();
        for (Object c : (List<?>) m.get("colors")) colors.add(String.valueOf(((List<?>) c).get(1)));
        return new Rec().p("id", m.s("model_id")).p("model_id", m.s("model_id")).p("model_name", m.s("model_name"))
                .p("brand_id", b.s("brand_id")).p("brand_name", b.s("brand_name"))
                .p("serie_id", se.s("series_id")).p("series_id", se.s("series_id")).p("series_name", se.s("series_name"))
                .p("models_img", img("model_" + modelId)).p("original_price", m.n("original_price"))
                .p("show_price", m.n("show_price")).p("price", m.n("price"))
                .p("models_color", BackendServer.GSON.toJson(colors)).p("colors", colors);
    }

    Rec series(Rec se) {
        Rec b = find(list("brands"), "brand_id", se.s("brand_id"));
        List<String> banners = new ArrayList<>();
        for (int i = 1; i <= se.n("banners"); i++) banners.add(img("banner_" + se.s("series_id") + "_" + i));
        return new Rec().p("brand_id", se.s("brand_id")).p("brand_name", b.s("brand_name"))
                .p("series_id", se.s("series_id")).p("series_name", se.s("series_name"))
                .p("series_img", img("series_" + se.s("series_id"))).p("series_banner", banners)
                .p("video", se.s("show_page").equals("false") ? "" : host + "/show/" + se.s("series_id") + ".html");
    }

    String merchantName(String merchantId) {
        Rec m = find(list("merchants"), "merchant_id", merchantId);
        return m == null ? "" : m.s("merchant_name");
    }
}
