// Stand-in for the app's backend (a test source root; never compiled into the app).
package com.norroza.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * A local HTTP server, in memory, answering every URLConfig
 * endpoint under /api/v1/ with the envelope {"status","statuscode","data","msg","totals"}.
 * It also serves the pictures it names (/img/NAME.png, /upload/NAME) and the series show pages
 * (/show/ID.html). SMS codes are printed to stdout. Payment is never confirmed over HTTP: a test
 * marks an order paid in-process with {@link #markPaid(String)}.
 */
public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    /** One request: form (or multipart) fields and uploaded files; a handler may set msg and totals. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String msg = "操作成功";
        Object totals;

        String s(String k) { String v = p.get(k); return v == null ? "" : v; }
    }

    interface Api { Object run(Req r); }

    final State st = new State();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private java.util.concurrent.ExecutorService pool;
    final Orders orders;

    public BackendServer() {
        new Members(this, st);
        new NewCars(this, st);
        orders = new Orders(this, st);
        new Wallet(this, st);
    }

    void on(String path, Api api) { apis.put(path, api); }

    /** Starts on 127.0.0.1:port (0 = a free port) and seeds the demo member. */
    public synchronized BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool = Executors.newFixedThreadPool(4));
        st.host = "http://127.0.0.1:" + getPort();
        Seed.run(this);
        http.start();
        return this;
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** The base the app's URLConfig takes (system property carservices.baseurl). */
    public String getBaseUrl() { return st.host + "/api/v1/"; }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    /** The billing service's confirmation: marks the trade (out_trade_no) or the order (order_number) paid. */
    public void markPaid(String orderNo) {
        synchronized (st) { orders.markPaid(orderNo); }
    }

    /** The counter's charge-off (verification) of a paid order: it becomes "to evaluate". */
    public void chargeOff(String orderNo) {
        synchronized (st) { orders.chargeOff(orderNo); }
    }

    /** The last SMS code sent to this mobile, or null. */
    public String lastCode(String mobile) {
        synchronized (st) { return st.codes.get(mobile); }
    }

    /** Calls an endpoint in-process (path like "member/login"); returns the envelope. */
    public JsonObject call(String path, String... kv) {
        Req r = new Req();
        for (int i = 0; i + 1 < kv.length; i += 2) r.p.put(kv[i], kv[i + 1]);
        return dispatch(path, r);
    }

    JsonObject dispatch(String path, Req r) {
        JsonObject env = new JsonObject();
        Api api = apis.get(path);
        Object data;
        try {
            if (api == null) throw new State.Fail("未知接口: " + path);
            synchronized (st) { data = api.run(r); }
            env.addProperty("status", "y");
            env.addProperty("statuscode", 0);
            env.add("data", GSON.toJsonTree(data == null ? "" : data));
            env.addProperty("msg", r.msg);
            if (r.totals != null) env.add("totals", GSON.toJsonTree(r.totals));
        } catch (State.Fail f) {
            env.addProperty("status", "n");
            env.addProperty("statuscode", 1);
            env.addProperty("data", "");
            env.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("status", "n");
            env.addProperty("statuscode", 500);
            env.addProperty("data", "");
            env.addProperty("msg", "服务器错误：" + e);
        }
        return env;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/v1/")) {
                Req r = new Req();
                form(ex.getRequestURI().getRawQuery(), r);
                byte[] body = readAll(ex.getRequestBody());
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
                else form(new String(body, StandardCharsets.UTF_8), r);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(dispatch(path.substring(8), r)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/upload/") && st.uploads.containsKey(path.substring(8))) {
                byte[] b = st.uploads.get(path.substring(8));
                send(ex, 200, b.length > 2 && (b[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", b);
            } else if (path.startsWith("/show/") && path.endsWith(".html")) {
                String html;
                synchronized (st) { html = NewCars.showPage(st, path.substring(6, path.length() - 5)); }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Req r) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become fields, parts with a filename become files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(headers, "name");
            if (name == null) continue;
            if (attr(headers, "filename") != null) r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            else r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /**
     * A small PNG drawn here: a solid colour from the name; for "qr_CODE" and "qr_invite_MOBILE" a QR
     * code (ZXing) of CODE (an order's charge-off code) or MOBILE (the invitation RegisterAct takes).
     */
    private synchronized byte[] image(String name) throws IOException {
        byte[] b = images.get(name);
        if (b != null) return b;
        boolean qr = name.startsWith("qr_"), wide = name.startsWith("banner_") || name.startsWith("series_");
        int w = qr ? 210 : wide ? 320 : 120, h = qr ? 210 : wide ? 160 : 120, hash = name.hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x40 + (hash & 0x7f), 0x40 + ((hash >> 8) & 0x7f), 0x40 + ((hash >> 16) & 0x7f));
        BitMatrix code;
        try {
            code = qr ? new QRCodeWriter().encode(name.replaceFirst("^qr_(invite_)?", ""), BarcodeFormat.QR_CODE, w, h) : null;
        } catch (WriterException e) {
            throw new IOException(e);
        }
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, qr ? (code.get(x, y) ? 0x000000 : 0xffffff) : c.getRGB());
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, b = out.toByteArray());
        return b;
    }

    /** Starts the stand-in on the port given (or a free one) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("carservices backend stand-in: " + s.getBaseUrl());
        System.out.println("seed member: 13800000000 / 123456");
    }
}
