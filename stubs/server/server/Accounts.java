package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Server.Req;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static server.Data.s;
import static server.Server.err;
import static server.Server.no;
import static server.Server.ok;
import static server.Server.yes;

/** Login, registration, companies, staff, and the home page's notices, banners and guides. */
final class Accounts {

    /** Level codes (Number) of the three roles. */
    static final Map<String, String> ROLES = new HashMap<String, String>();
    /** The home modules each role gets (0 登记 .. 9 维护). */
    static final Map<String, String> MODULES = new HashMap<String, String>();

    static {
        ROLES.put("1010", "经理");
        ROLES.put("101010", "主管");
        ROLES.put("10101010", "销售顾问");
        MODULES.put("经理", "0,1,2,3,4,5,6,7,8,9");
        MODULES.put("主管", "0,1,2,3,5,6,8");
        MODULES.put("销售顾问", "0,1,2,3,6,8");
    }

    private static final Random RANDOM = new SecureRandom();

    static void routes(Map<String, Server.Route> m) {
        m.put("GetNumber", Accounts::version);
        m.put("Login_v2", Accounts::login);
        m.put("RapidExperience", Accounts::experience);
        m.put("GetValiCode", Accounts::valiCode);
        m.put("Sale/Register", Accounts::register);
        m.put("Sale/ForgotPassword", Accounts::forgotPassword);
        m.put("Enterprise/Reg", Accounts::registerCompany);
        m.put("SearchEnterprise", Accounts::searchCompany);
        m.put("Sale/AddEnterprice", Accounts::joinCompany);
        m.put("GetEnterpriseInfo", Accounts::company);
        m.put("GetUserDetails", Accounts::userDetails);
        m.put("UserList", Accounts::userList);
        m.put("AddUser", Accounts::addUser);
        m.put("DeleteUser", Accounts::deleteUser);
        m.put("EditSalePwd", Accounts::password);
        m.put("ChangeUserAva", Accounts::avatar);
        m.put("GetSubordinateUserList", Accounts::subordinates);
        m.put("GetNoticeList", Accounts::notices);
        m.put("GetImages", Accounts::banners);
        m.put("GetGuideMap", Accounts::guides);
    }

    /** GetNumber.ashx?id=1: the newest version (string style, result an array). */
    static JsonObject version(Data d, Req r) {
        JsonObject v = d.version.deepCopy();
        v.addProperty("Path", r.abs(s(v, "Path")));
        return ok(Collections.singletonList(v));
    }

    static JsonObject login(Data d, Req r) {
        String name = r.get("LoginName");
        JsonObject u = null;
        for (JsonObject x : d.users) {
            if (!name.isEmpty() && (name.equals(s(x, "SalePhone")) || name.equals(s(x, "SaleName")))) {
                u = x;
                break;
            }
        }
        if (u == null) {
            return no("用户不存在");
        }
        if (!r.get("Password").equalsIgnoreCase(s(u, "Password"))) {
            return no("密码错误");
        }
        return loggedIn(d, r, u, "登录成功");
    }

    static JsonObject experience(Data d, Req r) {
        JsonObject u = d.user(d.experience);
        return u == null ? no("暂无体验账号") : loggedIn(d, r, u, "欢迎体验");
    }

    private static JsonObject loggedIn(Data d, Req r, JsonObject u, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        d.tokens.put(token, s(u, "SaleId"));
        JsonObject res = new JsonObject();
        for (String k : Arrays.asList("EID", "SaleId", "Name", "SaleName", "Number", "Modules")) {
            res.addProperty(k, s(u, k));
        }
        res.addProperty("SaleImage", r.abs(s(u, "SaleImage")));
        return Server.answer(true, token, msg, res);
    }

    /** The code stands for an SMS: it is kept per phone (and printed on the console). */
    static JsonObject valiCode(Data d, Req r) {
        String phone = r.get("Mob");
        if (!phone.matches("1\\d{10}")) {
            return no("请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        d.codes.put(phone, code);
        System.out.println("GetValiCode " + phone + ": " + code);
        return yes("验证码已发送", null);
    }

    private static boolean codeOk(Data d, String phone, String code) {
        return !code.isEmpty() && code.equals(d.codes.get(phone));
    }

    static JsonObject register(Data d, Req r) {
        String phone = r.get("Mobile");
        if (!codeOk(d, phone, r.get("valiCode"))) {
            return no("验证码错误");
        }
        if (d.find(d.users, "SalePhone", phone) != null) {
            return no("该手机号已注册");
        }
        if (!r.has("Password")) {
            return no("请输入密码");
        }
        JsonObject u = new JsonObject();
        u.addProperty("SaleId", d.nextId(d.users, "SaleId"));
        u.addProperty("EID", 0);
        u.addProperty("SaleName", phone);
        u.addProperty("SalePhone", phone);
        u.addProperty("Password", r.get("Password").toLowerCase());
        u.addProperty("Name", "");
        u.addProperty("Number", "");
        u.addProperty("Modules", "");
        u.addProperty("SaleCreatTime", Data.now());
        d.users.add(u);
        d.codes.remove(phone);
        return yes("注册成功", null);
    }

    static JsonObject forgotPassword(Data d, Req r) {
        String phone = r.get("Mobile");
        if (!codeOk(d, phone, r.get("VCode"))) {
            return no("验证码错误");
        }
        JsonObject u = d.find(d.users, "SalePhone", phone);
        if (u == null) {
            return no("该手机号未注册");
        }
        if (!r.has("Pwd")) {
            return no("请输入密码");
        }
        u.addProperty("Password", r.get("Pwd").toLowerCase());
        d.codes.remove(phone);
        return yes("密码已重置，请登录", null);
    }

    private static JsonObject byLoginName(Data d, String name) {
        JsonObject u = d.find(d.users, "SalePhone", name);
        return u != null ? u : d.find(d.users, "SaleName", name);
    }

    /** Enterprise/Reg: a new company, whose 经理 is the registering user (Mobile = his login name). */
    static JsonObject registerCompany(Data d, Req r) {
        String name = r.get("EnterpriseName"), number = r.get("EnterpriseNumber");
        if (name.isEmpty() || number.isEmpty()) {
            return no("请填写企业编码和名称");
        }
        if (d.find(d.enterprises, "EnterpriseName", name) != null || d.find(d.enterprises, "EnterpriseNumber", number) != null) {
            return no("该企业已注册");
        }
        JsonObject u = byLoginName(d, r.get("Mobile"));
        if (u == null) {
            return no("用户不存在");
        }
        if (!s(u, "EID").equals("0")) {
            return no("您已加入企业");
        }
        int eid = d.nextId(d.enterprises, "EID");
        JsonObject e = new JsonObject();
        e.addProperty("EID", eid);
        e.addProperty("EnterpriseNumber", number);
        e.addProperty("EnterpriseName", name);
        e.addProperty("EnterpriseSN", r.get("EnterpriseSN"));
        e.addProperty("LegalPerson", r.get("LegalPerson"));
        e.addProperty("LegalPersonPhone", r.get("LegalPersonPhone"));
        e.addProperty("EnterprisePhone", r.get("LegalPersonPhone"));
        e.addProperty("EnterpriseState", 1);
        e.addProperty("EnterpriseRegTime", Data.now());
        d.enterprises.add(e);
        setRole(u, "1010");
        u.addProperty("EID", eid);
        u.addProperty("SaleJoinTime", Data.now());
        return yes("企业注册成功，请重新登录", company(r, e));
    }

    private static void setRole(JsonObject u, String number) {
        String role = ROLES.get(number);
        u.addProperty("Number", number);
        u.addProperty("Name", role);
        u.addProperty("Modules", MODULES.get(role));
    }

    static JsonObject searchCompany(Data d, Req r) {
        String text = r.get("EN");
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject e : d.enterprises) {
            if (!text.isEmpty() && (s(e, "EnterpriseName").contains(text) || s(e, "EnterpriseNumber").contains(text))) {
                l.add(company(r, e));
            }
        }
        return l.isEmpty() ? no("未找到相关企业") : yes("查询成功", l);
    }

    /** Sale/AddEnterprice: a user without a company joins one as 销售顾问. */
    static JsonObject joinCompany(Data d, Req r) {
        JsonObject u = d.user(r.get("SaleID"));
        JsonObject e = d.find(d.enterprises, "EID", r.get("EID"));
        if (u == null) {
            return no("用户不存在");
        }
        if (e == null) {
            return no("企业不存在");
        }
        if (!s(u, "EID").equals("0")) {
            return no("您已加入企业");
        }
        setRole(u, "10101010");
        u.addProperty("EID", Integer.parseInt(s(e, "EID")));
        u.addProperty("SaleJoinTime", Data.now());
        JsonObject boss = null;
        for (JsonObject x : d.where(d.users, "EID", s(e, "EID"))) {
            if (s(x, "Name").equals("主管") || boss == null && s(x, "Name").equals("经理")) {
                boss = x;
            }
        }
        u.addProperty("ParentSaleID", s(boss, "SaleId"));
        return yes("已加入" + s(e, "EnterpriseName") + "，请重新登录", null);
    }

    /** Company and EnterpriseCompany keys together. */
    static JsonObject company(Req r, JsonObject e) {
        JsonObject o = e.deepCopy();
        o.addProperty("Enterprise_ID", Integer.parseInt(s(e, "EID")));
        o.addProperty("EnterpriseLogo", r.abs(s(e, "EnterpriseLogo")));
        return o;
    }

    static JsonObject company(Data d, Req r) {
        JsonObject e = d.find(d.enterprises, "EID", r.get("EID"));
        return e == null ? no("企业信息不存在") : yes("查询成功", company(r, e));
    }

    /** A staff member as the app's Person (no password). */
    static JsonObject person(Req r, JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("Password");
        o.addProperty("SaleId", s(u, "SaleId"));
        o.addProperty("TypeName", s(u, "Name"));
        o.addProperty("SaleImage", r.abs(s(u, "SaleImage")));
        o.addProperty("ImgPath", r.abs(s(u, "SaleImage")));
        return o;
    }

    static JsonObject userDetails(Data d, Req r) {
        JsonObject u = d.user(r.get("SID"));
        return u == null ? no("用户不存在") : yes("查询成功", person(r, u));
    }

    /** UserList?EID[&Number][&Search]. */
    static JsonObject userList(Data d, Req r) {
        String number = r.get("Number"), search = r.get("Search");
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject u : d.where(d.users, "EID", r.get("EID"))) {
            if ((number.isEmpty() || number.equals(s(u, "Number")))
                    && (search.isEmpty() || s(u, "SaleName").contains(search) || s(u, "SalePhone").contains(search))) {
                l.add(person(r, u));
            }
        }
        return ok(l);
    }

    /** AddUser: adds a staff member (initial password 000000), or edits one when SaleID is sent. */
    static JsonObject addUser(Data d, Req r) {
        String phone = r.get("SalePhone");
        if (!r.has("SaleName") || phone.isEmpty()) {
            return err("请填写姓名和手机号");
        }
        JsonObject u = r.has("SaleID") ? d.user(r.get("SaleID")) : null;
        if (r.has("SaleID") && u == null) {
            return err("用户不存在");
        }
        JsonObject same = d.find(d.users, "SalePhone", phone);
        if (same != null && same != u) {
            return err("该手机号已存在");
        }
        String number = r.get("Number");
        if (u == null && !ROLES.containsKey(number)) {
            return err("请选择级别");
        }
        boolean add = u == null;
        if (add) {
            u = new JsonObject();
            u.addProperty("SaleId", d.nextId(d.users, "SaleId"));
            u.addProperty("EID", (int) Data.n(r.get("EID")));
            u.addProperty("Password", Data.md5("000000"));
            u.addProperty("SaleCreatTime", Data.now());
            d.users.add(u);
        }
        if (ROLES.containsKey(number)) {
            setRole(u, number);
            String boss = number.equals("10101010") ? "主管" : number.equals("101010") ? "经理" : null;
            for (JsonObject x : d.where(d.users, "EID", s(u, "EID"))) {
                if (boss != null && boss.equals(s(x, "Name"))) {
                    u.addProperty("ParentSaleID", s(x, "SaleId"));
                    break;
                }
            }
        }
        String[][] keys = {{"SaleName", "SaleName"}, {"SaleSex", "SaleSex"}, {"SaleEmail", "SaleEmail"},
                {"SalePhone", "SalePhone"}, {"SaleEducation", "SaleEducation"}, {"SaleAddress", "SaleAddress"},
                {"QQ", "SaleQQ"}, {"WeChat", "SaleWeChat"}, {"SaleJob", "SaleJob"}};
        for (String[] k : keys) {
            u.addProperty(k[1], Data.text(r.get(k[0])));
        }
        u.addProperty("SaleBirthday", Data.dayText(r.get("SaleBirthday")));
        u.addProperty("SaleJoinTime", Data.dayText(r.get("SaleJoinTime")));
        return ok(add ? "添加成功" : "修改成功");
    }

    static JsonObject deleteUser(Data d, Req r) {
        int n = 0;
        for (String id : r.get("ids").split(",")) {
            JsonObject u = d.user(id.trim());
            if (u != null && d.users.remove(u)) {
                n++;
            }
        }
        return n == 0 ? err("用户不存在") : ok("删除成功");
    }

    /** EditSalePwd: the app sends the plain passwords here. */
    static JsonObject password(Data d, Req r) {
        JsonObject u = d.user(r.get("saleid"));
        if (u == null) {
            return err("用户不存在");
        }
        if (!Data.md5(r.get("oldpwd")).equalsIgnoreCase(s(u, "Password"))) {
            return err("原密码错误");
        }
        if (!r.has("pwd")) {
            return err("请输入新密码");
        }
        u.addProperty("Password", Data.md5(r.get("pwd")));
        return ok("密码修改成功");
    }

    /** ChangeUserAva (POST SaleID, EID, fileStr=".jpg "+Base64). */
    static JsonObject avatar(Data d, Req r) {
        JsonObject u = d.user(r.get("SaleID"));
        if (u == null) {
            return err("用户不存在");
        }
        String path = Server.saveImage(d, r.get("fileStr"));
        if (path == null) {
            return err("没有收到图片");
        }
        u.addProperty("SaleImage", path);
        JsonObject res = new JsonObject();
        res.addProperty("SaleImage", r.abs(path));
        return ok(res);
    }

    /** The staff a user may hand a customer to. */
    static JsonObject subordinates(Data d, Req r) {
        String me = r.get("SaleID");
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (String id : d.visible(me)) {
            if (!id.equals(me)) {
                JsonObject o = new JsonObject();
                o.addProperty("SaleID", id);
                o.addProperty("SaleName", d.saleName(id));
                l.add(o);
            }
        }
        return ok(l);
    }

    static JsonObject notices(Data d, Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>(d.where(d.notices, "EID", r.get("EID")));
        Collections.sort(l, (a, b) -> s(b, "NTCreatTime").compareTo(s(a, "NTCreatTime")));
        return ok(l);
    }

    /** GetImages?IT=type&ICID=category&IC=count&EID: the home banners, as result.Table. */
    static JsonObject banners(Data d, Req r) {
        JsonArray table = new JsonArray();
        int max = r.has("IC") ? (int) Data.n(r.get("IC")) : Integer.MAX_VALUE;
        for (JsonObject i : d.where(d.images, "EID", r.get("EID"))) {
            boolean type = !r.has("IT") || r.get("IT").equals(s(i, "ImageType"));
            boolean cat = !r.has("ICID") || r.get("ICID").equals("0") || r.get("ICID").equals(s(i, "ImageCategoryID"));
            if (type && cat && table.size() < max) {
                JsonObject o = i.deepCopy();
                o.addProperty("ImageUrl", r.abs(s(i, "ImageUrl")));
                table.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.add("Table", table);
        return yes("查询成功", res);
    }

    /** GetGuideMap: [[car picker guide images], [customer entry guide images]]. */
    static JsonObject guides(Data d, Req r) {
        JsonArray res = new JsonArray();
        for (String k : Arrays.asList("cars", "customers")) {
            JsonArray a = new JsonArray();
            for (JsonElement p : d.guides.getAsJsonArray(k)) {
                a.add(r.abs(p.getAsString()));
            }
            res.add(a);
        }
        return yes("查询成功", res);
    }
}
