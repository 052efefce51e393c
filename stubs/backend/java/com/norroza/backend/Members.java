// Stand-in for the app's backend (a test source root; never compiled into the app).
package com.norroza.backend;

import com.norroza.backend.BackendServer.Req;
import com.norroza.backend.State.Rec;

import java.util.ArrayList;
import java.util.List;

import static com.norroza.backend.State.find;
import static com.norroza.backend.State.need;
import static com.norroza.backend.State.where;

/**
 * Members (SMS codes, registration, login, password reset,
 * profile, avatar, personal centre), counsellors and stores, cars and their maintenance and
 * insurance records, and addresses.
 */
final class Members {
    private final State st;

    Members(BackendServer s, State st) {
        this.st = st;
        s.on("system/send_code", r -> sendCode(r.s("mobile").trim(), r.s("sms_length"), r));
        s.on("member/register", this::register);
        s.on("member/forget_pass", r -> {
            need(st.memberByMobile(r.s("mobile").trim()) != null, "该手机号未注册");
            return sendCode(r.s("mobile").trim(), r.s("sms_length"), r);
        });
        s.on("member/reset_pass", this::resetPassword);
        s.on("member/login", this::login);
        s.on("member/getMember", r -> {
            Rec m = st.member(r);
            return new Rec().p("memberinfo", new Rec().p("nickname", m.s("nickname")).p("mobile", m.s("mobile"))
                    .p("sex", m.s("sex")).p("head_image", m.s("head_portrait")).p("name", m.s("name")).p("user_code", m.s("id_card")));
        });
        s.on("member/modifymember", this::modify);
        s.on("member/myuploadpic", this::uploadHead);
        s.on("user/personcenter", this::personCenter);
        s.on("merchant/getMerchant", this::merchants);
        s.on("merchant/getConsultant", this::counsellors);
        s.on("user/myconsultant", this::bindCounsellor);
        s.on("member/getMemberCar", r -> {
            List<Rec> out = new ArrayList<>();
            for (Rec c : where(st.cars, "member_id", st.member(r).s("member_id"))) out.add(carJson(c));
            need(!out.isEmpty(), "您还没有添加车辆");
            return new Rec().p("list", out).p("num", out.size());
        });
        s.on("member/updateCar", this::updateCar);
        s.on("member/deletecar", this::deleteCar);
        s.on("user/myinsurance", r -> {
            Rec c = car(r);
            return new Rec().p("mycar", carJson(c).pick("id", "last_insurance_company", "last_insure_time", "models_img",
                    "brand_name", "model_name", "series_name", "car_plate", "car_hometown")).p("myinsurancelist", st.list("insurers"));
        });
        s.on("user/updateinsurance", this::updateInsurance);
        s.on("user/mymaintenance", r -> new Rec().p("mycar", carJson(car(r)).pick("id", "models_img", "brand_name", "model_name",
                "series_name", "car_plate", "last_maintenance_time", "last_maintenance_mileage", "car_hometown")));
        s.on("user/updatemaintenance", this::updateMaintenance);
        s.on("member/getAddress", r -> {
            List<Rec> l = where(st.addresses, "member_id", st.member(r).s("member_id"));
            need(!l.isEmpty(), "暂无收货地址");
            return new Rec().p("num", "" + l.size()).p("list", l);
        });
        s.on("member/updateAddress", this::updateAddress);
        s.on("member/deleteaddress", this::deleteAddress);
    }

    private Rec sendCode(String mobile, String length, Req r) {
        need(State.mobileOk(mobile), "请输入正确的手机号");
        int n = Math.max(4, Math.min(8, length.isEmpty() ? 6 : (int) State.num(length)));
        String code = st.digits(n);
        st.codes.put(mobile, code);
        System.out.println("[backend stand-in] SMS code for " + mobile + ": " + code);
        r.msg = "验证码已发送";
        return new Rec();
    }

    private Object register(Req r) {
        String mobile = r.s("mobile").trim(), name = r.s("name").trim(), invite = r.s("invite_code").trim();
        need(State.mobileOk(mobile), "请输入正确的手机号");
        need(st.memberByMobile(mobile) == null, "该手机号已注册");
        need(!name.isEmpty(), "请输入真实姓名");
        need(r.s("password").length() >= 6, "密码不能少于6位");
        need(!r.s("vcode").isEmpty() && r.s("vcode").equals(st.codes.get(mobile)), "验证码错误");
        String intro = "0";
        if (!invite.isEmpty()) {
            Rec i = st.memberByMobile(invite);
            if (i == null) i = find(st.members, "member_id", invite);
            need(i != null, "邀请码无效");
            intro = i.s("member_id");
        }
        Rec introducer = find(st.members, "member_id", intro);
        st.codes.remove(mobile);
        String id = st.id();
        st.members.add(new Rec().p("member_id", id).p("id", id).p("name", name).p("real_name", name).p("mobile", mobile)
                .p("id_card", "").p("nickname", name).p("branch_id", "1").p("ieme", r.s("ieme")).p("openid", "").p("wechat_id", "1")
                .p("merchant_id", st.rules().s("default_merchant"))
                .p("sex", "1").p("introducer_id", intro).p("token_login_key", "").p("head_portrait", st.img("head_" + id))
                .p("pre_consultant_id", "").p("pre_consultant_mobile", "").p("consultant_id", "").p("consultant_mobile", "")
                .p("introducer_path", introducer == null ? "0" : introducer.s("introducer_path") + "," + intro)
                .p("pwd", State.hash(r.s("password"))).p("reg_time", State.now()).p("bind_time", introducer == null ? "" : State.now()));
        r.msg = "注册成功，请登录";
        return new Rec().p("member_id", id);
    }

    private Object resetPassword(Req r) {
        String mobile = r.s("mobile").trim();
        need(st.memberByMobile(mobile) != null, "该手机号未注册");
        need(!r.s("resetcode").isEmpty() && r.s("resetcode").equals(st.codes.get(mobile)), "验证码错误");
        need(r.s("password").trim().length() >= 6, "密码不能少于6位");
        st.memberByMobile(mobile).p("pwd", State.hash(r.s("password").trim()));
        st.codes.remove(mobile);
        r.msg = "密码已重置，请登录";
        return new Rec();
    }

    private Object login(Req r) {
        Rec m = st.memberByMobile(r.s("mobile").trim());
        need(m != null, "该手机号未注册");
        need(m.s("pwd").equals(State.hash(r.s("password").trim())), "密码错误");
        m.p("token_login_key", st.digits(16));
        Rec car = defaultCar(m);
        r.msg = "登录成功";
        return new Rec().p("memberInfo", memberInfo(m)).p("defaultCarInfo", car != null ? carJson(car) : emptyCar());
    }

    Rec memberInfo(Rec m) {
        Rec out = new Rec();
        out.putAll(m);
        out.remove("pwd");
        String id = m.s("member_id");
        return out.p("integral_available", "" + st.pointsAvailable(id)).p("integral_fixed", "0")
                .p("integral_total", "" + st.pointsSum(id, "1"));
    }

    private Object modify(Req r) {
        Rec m = st.member(r);
        String mobile = r.s("mobile").trim(), nickname = r.s("nickname").trim();
        if (!mobile.isEmpty() && !mobile.equals(m.s("mobile"))) {
            need(State.mobileOk(mobile), "请输入正确的手机号");
            need(st.memberByMobile(mobile) == null, "该手机号已被使用");
            need(!r.s("vcode").isEmpty() && r.s("vcode").equals(st.codes.get(mobile)), "验证码错误");
            st.codes.remove(mobile);
            m.p("mobile", mobile);
        }
        need(r.p.get("nickname") == null || !nickname.isEmpty(), "昵称不能为空");
        if (!nickname.isEmpty()) m.p("nickname", nickname);
        if (r.p.containsKey("sex")) m.p("sex", r.s("sex").equals("1") ? "1" : "0");
        if (!r.s("name").trim().isEmpty()) m.p("name", r.s("name").trim()).p("real_name", r.s("name").trim());
        if (r.p.containsKey("user_code")) m.p("id_card", r.s("user_code").trim());
        r.msg = "修改成功";
        return new Rec();
    }

    private Object uploadHead(Req r) {
        Rec m = st.member(r);
        byte[] file = r.files.get("headimg");
        need(file != null && file.length > 0, "请选择头像图片");
        file = compressed(file);
        String name = "head_" + m.s("member_id") + "_" + st.id() + ((file[0] & 0xff) == 0xff ? ".jpg" : ".png");
        st.uploads.put(name, file);
        String url = st.host + "/upload/" + name;
        m.p("head_portrait", url);
        r.msg = "头像上传成功";
        return new Rec().p("headimg", url);
    }

    /** A picture is kept as a compressed PNG (the app's crop arrives uncompressed); anything else as sent. */
    private static byte[] compressed(byte[] file) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
            if (img == null) return file;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return file;
        }
    }

    private Object personCenter(Req r) {
        Rec m = st.member(r), car = defaultCar(m);
        String id = m.s("member_id");
        Rec user = new Rec().p("total_coins", "" + st.pointsSum(id, "1")).p("uImg", m.s("head_portrait"))
                .p("user_cool_coins", "" + st.pointsAvailable(id)).p("user_nickname", m.s("nickname"));
        Object mycar = new ArrayList<Object>();
        if (car != null) {
            Rec c = carJson(car);
            mycar = new Rec().p("id", c.s("id")).p("next_insure_time", c.s("insure_day")).p("next_maintenance_time", c.s("maintenance_day"));
        }
        return new Rec().p("userinfo", user).p("mycarinfo", mycar);
    }

    private Object merchants(Req r) {
        List<Rec> out = new ArrayList<>();
        for (Rec m : st.list("merchants")) {
            if (!r.s("merchant_ty").isEmpty() && !m.s("merchant_type").equals(r.s("merchant_ty"))) continue;
            Rec x = new Rec();
            x.putAll(m);
            out.add(x.p("merchant_img", st.img("merchant_" + m.s("merchant_id"))).p("merchant_logo", st.img("logo_" + m.s("merchant_id")))
                    .p("merchant_description", m.s("merchant_name") + "，营业时间 " + m.s("begin_time") + "-" + m.s("end_time")));
        }
        need(!out.isEmpty(), "暂无门店");
        return new Rec().p("list", out);
    }

    private Object counsellors(Req r) {
        List<Rec> out = new ArrayList<>();
        for (Rec c : st.list("counsellors")) {
            if (!r.s("consultant_ty").isEmpty() && !c.s("type").equals(r.s("consultant_ty"))) continue;
            String id = c.s("consultant_id"), key = c.s("type").equals("1") ? "pre_consultant_id" : "consultant_id";
            int served = where(st.members, key, id).size();
            Rec x = new Rec();
            x.putAll(c);
            out.add(x.p("head_image", st.img("consultant_" + id)).p("is_default", id.equals(r.s("consultant_id")) ? 1 : 0)
                    .p("evaluation", c.s("preset_evaluation")).p("order_quantity", "" + served).p("preset_num", "" + served)
                    .p("member_id", "").p("branch_id", "1").p("wechat_id", "1"));
        }
        need(!out.isEmpty(), "暂无顾问");
        return new Rec().p("list", out).p("num", out.size());
    }

    private Object bindCounsellor(Req r) {
        Rec m = st.member(r), c = find(st.list("counsellors"), "consultant_id", r.s("consultant_id"));
        need(c != null && c.s("type").equals(r.s("consultant_type")), "顾问不存在");
        String prefix = c.s("type").equals("1") ? "pre_" : "";
        m.p(prefix + "consultant_id", c.s("consultant_id")).p(prefix + "consultant_mobile", c.s("mobile"));
        r.msg = "绑定成功";
        return new Rec().p("consultant_id", c.s("consultant_id"));
    }

    // ---- cars ----

    Rec defaultCar(Rec m) {
        List<Rec> l = where(st.cars, "member_id", m.s("member_id"));
        Rec d = find(l, "car_default", "1");
        return d != null ? d : l.isEmpty() ? null : l.get(0);
    }

    private Rec car(Req r) {
        Rec m = st.member(r), c = find(st.cars, "id", r.s("car_id"));
        need(c != null && c.s("member_id").equals(m.s("member_id")), "车辆不存在");
        return c;
    }

    /** The stored car plus the figures computed from today: days to the next maintenance and insurance. */
    Rec carJson(Rec c) {
        Rec out = new Rec();
        out.putAll(c);
        Rec rules = st.rules();
        int idx = st.list("insurers").indexOf(find(st.list("insurers"), "id", c.s("insurance_id")));
        return out.p("car_img", st.img("model_" + c.s("model_id"))).p("models_img", st.img("model_" + c.s("model_id")))
                .p("last_insurance_company", "" + (idx + 1))
                .p("maintenance_day", c.s("last_maintenance_time").isEmpty() ? "0" : "" + (rules.n("maintenance_days") - State.daysSince(c.s("last_maintenance_time"))))
                .p("insure_day", c.s("last_insure_time").isEmpty() ? "0" : "" + (rules.n("insure_days") - State.daysSince(c.s("last_insure_time"))));
    }

    private static Rec emptyCar() {
        Rec c = new Rec();
        for (String k : new String[]{"id", "branch_id", "car_img", "merchant_id", "wechat_id", "car_plate", "car_frame_six", "car_hometown",
                "car_displacement", "car_year", "car_no_time", "brand_id", "brand_name", "model_id", "series_id", "car_engine_six",
                "car_factory_warranty", "last_maintenance_time", "last_insure_time", "model_name", "series_name"}) c.put(k, "");
        return c.p("car_default", "0").p("last_insurance_company", "0").p("last_maintenance_mileage", "0").p("insure_day", "0").p("maintenance_day", "0");
    }

    private void setDefault(List<Rec> own, Rec pick, String key) {
        for (Rec x : own) x.p(key, x == pick ? "1" : "0");
    }

    private Object updateCar(Req r) {
        Rec m = st.member(r), car = null;
        List<Rec> own = where(st.cars, "member_id", m.s("member_id"));
        if (!r.s("car_id").isEmpty()) car = car(r);
        if (car != null && r.s("model_id").isEmpty() && r.s("car_default").equals("1")) {
            setDefault(own, car, "car_default");
            r.msg = "已设为默认车辆";
            return new Rec().p("car_id", car.s("id"));
        }
        Rec model = st.model(r.s("model_id"));
        need(model != null, "请选择车型");
        String plate = r.s("car_plate").trim().toUpperCase(), home = r.s("car_hometown").trim();
        String frame = r.s("car_frame_six").trim().toUpperCase(), engine = r.s("car_engine_six").trim().toUpperCase();
        need(!home.isEmpty(), "请选择车牌所在地");
        need(plate.matches("[A-Z0-9]{5,7}"), "请输入正确的车牌号");
        need(frame.isEmpty() || frame.matches("[A-Z0-9]{6}"), "车架号后六位格式不正确");
        need(engine.isEmpty() || engine.matches("[A-Z0-9]{6}"), "发动机号后六位格式不正确");
        for (Rec o : own) need(o == car || !(o.s("car_hometown") + o.s("car_plate")).equals(home + plate), "该车牌已添加");
        if (car == null) {
            car = new Rec().p("id", st.id()).p("member_id", m.s("member_id")).p("branch_id", "1").p("merchant_id", m.s("merchant_id"))
                    .p("wechat_id", "1").p("car_default", own.isEmpty() ? "1" : "0").p("car_displacement", "").p("car_year", "")
                    .p("car_no_time", "").p("car_factory_warranty", "").p("insurance_id", "").p("last_insure_time", "")
                    .p("last_maintenance_time", "").p("last_maintenance_mileage", "0").p("mileage", "0");
            st.cars.add(car);
        }
        car.p("brand_id", model.s("brand_id")).p("brand_name", model.s("brand_name")).p("series_id", model.s("series_id"))
                .p("series_name", model.s("series_name")).p("model_id", model.s("model_id")).p("model_name", model.s("model_name"))
                .p("car_plate", plate).p("car_hometown", home).p("car_frame_six", frame).p("car_engine_six", engine);
        r.msg = "保存成功";
        return new Rec().p("car_id", car.s("id"));
    }

    private Object deleteCar(Req r) {
        Rec c = car(r);
        st.cars.remove(c);
        List<Rec> own = where(st.cars, "member_id", c.s("member_id"));
        if (c.s("car_default").equals("1") && !own.isEmpty()) own.get(0).p("car_default", "1");
        r.msg = "删除成功";
        return new Rec();
    }

    private Object updateInsurance(Req r) {
        Rec c = car(r);
        need(find(st.list("insurers"), "id", r.s("insurance_id")) != null, "请选择保险公司");
        String day = State.date(r.s("insurance_time"));
        need(day != null && day.compareTo(State.today()) <= 0, "请选择正确的投保日期");
        c.p("insurance_id", r.s("insurance_id")).p("last_insure_time", day);
        r.msg = "投保信息已保存";
        return new Rec().p("insure_day", carJson(c).s("insure_day"));
    }

    private Object updateMaintenance(Req r) {
        Rec c = car(r);
        String km = r.s("maintenancea_mileage").trim(), day = State.date(r.s("maintenance_time"));
        need(km.matches("\\d{1,7}"), "请输入正确的保养里程");
        need(day != null && day.compareTo(State.today()) <= 0, "请选择正确的保养日期");
        c.p("last_maintenance_mileage", "" + Long.parseLong(km)).p("last_maintenance_time", day);
        if (State.num(c.s("mileage")) < Long.parseLong(km)) c.p("mileage", "" + Long.parseLong(km));
        r.msg = "保养信息已保存";
        return new Rec().p("maintenance_day", carJson(c).s("maintenance_day"));
    }

    // ---- addresses ----

    private Object updateAddress(Req r) {
        Rec m = st.member(r), a = null;
        List<Rec> own = where(st.addresses, "member_id", m.s("member_id"));
        if (!r.s("address_id").isEmpty()) {
            a = find(st.addresses, "id", r.s("address_id"));
            need(a != null && a.s("member_id").equals(m.s("member_id")), "地址不存在");
        }
        if (a != null && !r.p.containsKey("contact_name") && r.s("address_default").equals("1")) {
            setDefault(own, a, "address_default");
            r.msg = "已设为默认地址";
            return new Rec().p("address_id", a.s("id"));
        }
        need(!r.s("contact_name").trim().isEmpty(), "请输入联系人");
        need(State.mobileOk(r.s("contact_tel").trim()), "请输入正确的联系电话");
        need(!r.s("province_id").isEmpty(), "请选择所在地区");
        need(!r.s("address").trim().isEmpty(), "请输入详细地址");
        if (a == null) {
            a = new Rec().p("id", st.id()).p("member_id", m.s("member_id")).p("address_default", own.isEmpty() ? "1" : "0");
            st.addresses.add(a);
            own.add(a);
        }
        Rec regions = (Rec) st.cat.get("regions");
        a.p("contact_name", r.s("contact_name").trim()).p("contact_tel", r.s("contact_tel").trim()).p("address", r.s("address").trim());
        for (String k : new String[]{"province", "city", "area"}) {
            String id = r.s(k + "_id"), name = r.s(k + "_name");
            a.p(k + "_id", id).p(k + "_name", !name.isEmpty() ? name : regions.s(id));
        }
        if (r.s("address_default").equals("1")) setDefault(own, a, "address_default");
        r.msg = "保存成功";
        return new Rec().p("address_id", a.s("id"));
    }

    private Object deleteAddress(Req r) {
        Rec m = st.member(r), a = find(st.addresses, "id", r.s("address_id"));
        need(a != null && a.s("member_id").equals(m.s("member_id")), "地址不存在");
        st.addresses.remove(a);
        List<Rec> own = where(st.addresses, "member_id", m.s("member_id"));
        if (a.s("address_default").equals("1") && !own.isEmpty()) own.get(0).p("address_default", "1");
        r.msg = "删除成功";
        return new Rec();
    }
}
