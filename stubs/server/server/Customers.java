package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.Server.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static server.Data.s;
import static server.Server.err;
import static server.Server.no;
import static server.Server.ok;
import static server.Server.yes;

/** Customers, their tracking records, reminders, demands and purchase plans. */
final class Customers {

    /** CustSId (1 成交, 2 潜在, 3 失败) -> the text the app shows and sends back. */
    static final String[] STATES = {"", "已购车客户", "潜在客户", "失败客户"};

    static void routes(Map<String, Server.Route> m) {
        m.put("CustomLenvelList", Customers::levels);
        m.put("GetArea", Customers::areas);
        m.put("CheckCustomer", Customers::check);
        m.put("AddCustomer", Customers::add);
        m.put("CustomerList", (d, r) -> ok(list(d, r, false, false)));
        m.put("CustomerListNow", (d, r) -> ok(list(d, r, true, false)));
        m.put("CustomerSelfList", (d, r) -> ok(list(d, r, false, true)));
        m.put("GetASpanCustomerList", Customers::lastWeek);
        m.put("DeleteCustomer", Customers::delete);
        m.put("My/GetMyInfo", Customers::details);
        m.put("EditCustomerSale", Customers::changeSale);
        m.put("TrackList", Customers::tracks);
        m.put("AddTrack", Customers::addTrack);
        m.put("RemindList", Customers::reminds);
        m.put("EditTrackEverRemind", Customers::remindDone);
        m.put("DemandList", Customers::demand);
        m.put("EditDemand", Customers::editDemand);
        m.put("CustomPlanList", Customers::plan);
        m.put("AddCustomPlan", (d, r) -> {
            String msg = savePlan(d, r);
            return msg == null ? ok("方案保存成功") : err(msg);
        });
    }

    /** The company's own customer levels, else the shared ones (EID 0). */
    static List<JsonObject> levelsOf(Data d, String eid) {
        List<JsonObject> l = d.where(d.levels, "EID", eid);
        return l.isEmpty() ? d.where(d.levels, "EID", "0") : l;
    }

    static String levelName(Data d, String custLId) {
        return s(d.find(d.levels, "CustLId", custLId), "CustLenvel");
    }

    static JsonObject levels(Data d, Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : levelsOf(d, r.get("EID"))) {
            JsonObject o = new JsonObject();
            o.addProperty("CustLId", s(x, "CustLId"));
            o.addProperty("CustLenvel", s(x, "CustLenvel"));
            l.add(o);
        }
        return ok(l);
    }

    static JsonObject areas(Data d, Req r) {
        return ok(d.where(d.areas, "EID", r.get("EID")));
    }

    /** "success" when the phone is already registered in the company. */
    static JsonObject check(Data d, Req r) {
        for (JsonObject c : d.where(d.customers, "EID", r.get("EID"))) {
            if (s(c, "CustPhone").equals(r.get("CustPhone"))) {
                return ok("该手机号已被登记");
            }
        }
        return err("该手机号未登记");
    }

    /** The newest tracking record of a customer, or null. */
    static JsonObject lastTrack(Data d, String custId) {
        JsonObject last = null;
        for (JsonObject t : d.where(d.tracks, "CustID", custId)) {
            int c = last == null ? 1 : s(t, "TrackAddTime").compareTo(s(last, "TrackAddTime"));
            if (c > 0 || c == 0 && Data.n(t, "TrackID") > Data.n(last, "TrackID")) {
                last = t;
            }
        }
        return last;
    }

    /** A customer as the app's Customer. */
    static JsonObject view(Data d, Req r, JsonObject c) {
        JsonObject o = c.deepCopy();
        int state = (int) Data.n(c, "CustSId");
        o.addProperty("CustId", s(c, "CustId"));
        o.addProperty("CustSId", s(c, "CustSId"));
        o.addProperty("SaleID", s(c, "SaleID"));
        o.addProperty("CustState", state >= 1 && state <= 3 ? STATES[state] : "");
        o.addProperty("CustLenvel", levelName(d, s(c, "CustLId")));
        o.addProperty("CarName", s(d.car(s(c, "CarID")), "CarName"));
        o.addProperty("CustImg", r.abs(s(c, "CustImg")));
        JsonObject t = lastTrack(d, s(c, "CustId"));
        o.addProperty("TrackNextTime", s(t, "TrackNextTime"));
        o.addProperty("TrackNextContent", s(t, "TrackNextContent"));
        return o;
    }

    private static final String[] FIELDS = {"CustName", "CustPhone", "CustLId", "CustSex", "CustEmail",
            "CustEducation", "CustAddress", "CustWeiChat", "CustQQ", "CustWork", "CustArea", "CustAge",
            "CustNegotiate", "CustFeatures", "CustSource", "CarID"};

    /** AddCustomer (POST): adds a customer, or edits one when CustID is sent. Replies [Customer]. */
    static JsonObject add(Data d, Req r) {
        String eid = r.get("EID");
        JsonObject c = r.has("CustID") ? d.find(d.customers, "CustId", r.get("CustID")) : null;
        if (r.has("CustID") && c == null) {
            return err("客户不存在");
        }
        if (!r.has("CustName") || !r.has("CustPhone")) {
            return err("请填写姓名和手机号");
        }
        for (JsonObject x : d.where(d.customers, "EID", eid)) {
            if (x != c && s(x, "CustPhone").equals(r.get("CustPhone"))) {
                return err("该手机号已被登记");
            }
        }
        if (c == null) {
            c = new JsonObject();
            c.addProperty("CustId", d.nextId(d.customers, "CustId"));
            c.addProperty("EID", (int) Data.n(eid));
            c.addProperty("SaleID", r.get("SaleId"));
            c.addProperty("CustSId", "2");
            c.addProperty("CreateTime", Data.now());
            c.addProperty("CustImg", "");
            d.customers.add(c);
        }
        for (String k : FIELDS) {
            c.addProperty(k, Data.text(r.get(k)));
        }
        c.addProperty("CustBirthday", Data.dayText(r.get("CustBirthday")));
        if (r.get("CustSID").matches("[123]")) {
            c.addProperty("CustSId", r.get("CustSID"));
        }
        String img = Server.saveImage(d, r.get("FileStr"));
        if (img != null) {
            c.addProperty("CustImg", img);
        }
        return ok(Collections.singletonList(view(d, r, c)));
    }

    /**
     * CustomerList / CustomerListNow / CustomerSelfList ?SaleID&State&search&EID: the customers the
     * salesperson sees (himself only for the self list); "now" keeps those whose next follow-up is
     * due (today or earlier).
     */
    static List<JsonObject> list(Data d, Req r, boolean now, boolean self) {
        String saleId = r.get("SaleID");
        Set<String> who = self ? Collections.singleton(saleId) : d.visible(saleId);
        List<String> states = r.has("State") ? Arrays.asList(r.get("State").split(",")) : null;
        String search = r.get("search");
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : d.customers) {
            if (r.has("EID") && !s(c, "EID").equals(r.get("EID"))) {
                continue;
            }
            if (!saleId.isEmpty() && !who.contains(s(c, "SaleID"))) {
                continue;
            }
            if (states != null && !states.contains(s(c, "CustSId"))) {
                continue;
            }
            if (!search.isEmpty() && !s(c, "CustName").contains(search) && !s(c, "CustPhone").contains(search)) {
                continue;
            }
            if (now && !due(d, c)) {
                continue;
            }
            l.add(c);
        }
        return views(d, r, l);
    }

    /** Whether the customer's next follow-up (of his newest tracking record) is today or earlier. */
    static boolean due(Data d, JsonObject c) {
        LocalDate next = Data.day(s(lastTrack(d, s(c, "CustId")), "TrackNextTime"));
        return next != null && !next.isAfter(LocalDate.now());
    }

    static List<JsonObject> views(Data d, Req r, List<JsonObject> l) {
        Collections.sort(l, (a, b) -> s(b, "CreateTime").compareTo(s(a, "CreateTime")));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : l) {
            out.add(view(d, r, c));
        }
        return out;
    }

    /** GetASpanCustomerList?EID: the company's customers registered in the last seven days. */
    static JsonObject lastWeek(Data d, Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : d.where(d.customers, "EID", r.get("EID"))) {
            if (Data.within(s(c, "CreateTime"), LocalDate.now().minusDays(6), null)) {
                l.add(c);
            }
        }
        return ok(views(d, r, l));
    }

    static JsonObject delete(Data d, Req r) {
        int n = 0;
        for (String id : r.get("ids").split(",")) {
            JsonObject c = d.find(d.customers, "CustId", id.trim());
            if (c != null) {
                d.customers.remove(c);
                d.tracks.removeAll(d.where(d.tracks, "CustID", id.trim()));
                d.demands.removeAll(d.where(d.demands, "CustID", id.trim()));
                d.plans.removeAll(d.where(d.plans, "CustID", id.trim()));
                n++;
            }
        }
        return n == 0 ? err("客户不存在") : ok("删除成功");
    }

    static JsonObject details(Data d, Req r) {
        JsonObject c = d.find(d.customers, "CustId", r.get("CustID"));
        return c == null ? no("客户不存在") : yes("查询成功", view(d, r, c));
    }

    /** EditCustomerSale?SaleID=new&OldSaleID&CustID&ParentSaleID: hands a customer to another salesperson. */
    static JsonObject changeSale(Data d, Req r) {
        JsonObject c = d.find(d.customers, "CustId", r.get("CustID"));
        JsonObject u = d.user(r.get("SaleID"));
        if (c == null) {
            return err("客户不存在");
        }
        if (u == null) {
            return err("销售顾问不存在");
        }
        c.addProperty("SaleID", s(u, "SaleId"));
        return ok("已转给" + s(u, "SaleName"));
    }

    /** A tracking record as the app's CustomerTrack (CustLenvel never null). */
    static JsonObject trackView(Data d, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("TrackID", s(t, "TrackID"));
        o.addProperty("CustLID", s(t, "CustLID"));
        o.addProperty("CustLenvel", levelName(d, s(t, "CustLID")));
        return o;
    }

    static JsonObject tracks(Data d, Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>(d.where(d.tracks, "CustID", r.get("CustID")));
        Collections.sort(l, (a, b) -> s(b, "TrackAddTime").compareTo(s(a, "TrackAddTime")));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : l) {
            out.add(trackView(d, t));
        }
        return ok(out);
    }

    private static final String[] TRACK_FIELDS = {"TrackContent", "TrackSummany", "TrackResult", "TrackMode",
            "TrackNextContent"};

    /**
     * AddTrack: a new record (CustId ...), an edit (... &TrackID), or an opinion on a record
     * (SaleType=经理&TrackOpinion or SaleType=主管&TrackSaleUpOpinion, with TrackID).
     */
    static JsonObject addTrack(Data d, Req r) {
        JsonObject t = r.has("TrackID") ? d.find(d.tracks, "TrackID", r.get("TrackID")) : null;
        if (r.has("TrackID") && t == null) {
            return err("跟踪记录不存在");
        }
        if (r.has("SaleType")) {
            if (t == null) {
                return err("跟踪记录不存在");
            }
            if (r.get("SaleType").equals("经理")) {
                t.addProperty("TrackOpinion", r.get("TrackOpinion"));
            } else if (r.get("SaleType").equals("主管")) {
                t.addProperty("TrackSaleUpOpinion", r.get("TrackSaleUpOpinion"));
            } else {
                return err("没有填写意见的权限");
            }
            return ok("意见已提交");
        }
        JsonObject c = d.find(d.customers, "CustId", t != null ? s(t, "CustID") : r.get("CustId"));
        if (c == null) {
            return err("客户不存在");
        }
        boolean add = t == null;
        if (add) {
            t = new JsonObject();
            t.addProperty("TrackID", d.nextId(d.tracks, "TrackID"));
            t.addProperty("CustID", s(c, "CustId"));
            t.addProperty("SaleID", s(c, "SaleID"));
            t.addProperty("TrackAddTime", Data.now());
            t.addProperty("TrackEverRemind", 0);
            t.addProperty("TrackOpinion", "");
            t.addProperty("TrackSaleUpOpinion", "");
            t.addProperty("CarIDs", r.get("carids"));
            t.addProperty("CustLID", s(c, "CustLId"));
            d.tracks.add(t);
        }
        for (String k : TRACK_FIELDS) {
            t.addProperty(k, r.get(k));
        }
        t.addProperty("TrackNextTime", Data.dayText(r.get("TrackNextTime")));
        if (r.has("custLId") && !r.get("custLId").equals("null")) {
            t.addProperty("CustLID", r.get("custLId"));
            c.addProperty("CustLId", r.get("custLId"));
        }
        return ok(add ? "跟踪记录已添加" : "跟踪记录已修改");
    }

    /**
     * RemindList?saleid: the follow-ups that are due (today or earlier) and not marked done, of
     * the customers the salesperson sees, grouped by day.
     */
    static List<JsonObject> remindTracks(Data d, String saleId) {
        Set<String> who = d.visible(saleId);
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : d.customers) {
            JsonObject t = lastTrack(d, s(c, "CustId"));
            LocalDate next = t == null ? null : Data.day(s(t, "TrackNextTime"));
            if (who.contains(s(c, "SaleID")) && next != null && !next.isAfter(LocalDate.now())
                    && !s(t, "TrackEverRemind").equals("1")) {
                l.add(t);
            }
        }
        return l;
    }

    static JsonObject reminds(Data d, Req r) {
        Map<String, JsonArray> days = new TreeMap<String, JsonArray>();
        for (JsonObject t : remindTracks(d, r.get("saleid"))) {
            JsonObject c = d.find(d.customers, "CustId", s(t, "CustID"));
            JsonObject o = new JsonObject();
            o.addProperty("TrackNextTime", s(t, "TrackNextTime"));
            o.addProperty("CustName", s(c, "CustName"));
            o.addProperty("CustPhone", s(c, "CustPhone"));
            o.addProperty("CustAddress", s(c, "CustAddress"));
            o.addProperty("CustID", s(c, "CustId"));
            o.addProperty("TrackID", s(t, "TrackID"));
            o.addProperty("TrackNextContent", s(t, "TrackNextContent"));
            o.add("Custom", view(d, r, c));
            String day = Data.dayText(s(t, "TrackNextTime"));
            if (!days.containsKey(day)) {
                days.put(day, new JsonArray());
            }
            days.get(day).add(o);
        }
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("Time", e.getKey());
            o.add("Customer", e.getValue());
            l.add(o);
        }
        return ok(l);
    }

    static JsonObject remindDone(Data d, Req r) {
        JsonObject t = d.find(d.tracks, "TrackID", r.get("trackid"));
        if (t == null) {
            return err("跟踪记录不存在");
        }
        t.addProperty("TrackEverRemind", r.has("TrackEverRemind") ? r.get("TrackEverRemind") : "1");
        return ok("已处理");
    }

    static final String[] DEMAND = {"DemIndex", "DemUndergo", "DemDudget", "DemUse", "DemInterest", "DemSituation",
            "DemConfigure", "DemGetTime", "DemNum", "ExpectModels", "TestDrive"};

    /** DemandList?CustID: the customer's demand (an empty one if none was saved yet). */
    static JsonObject demand(Data d, Req r) {
        JsonObject o = d.find(d.demands, "CustID", r.get("CustID"));
        if (o == null) {
            o = new JsonObject();
            for (String k : DEMAND) {
                o.addProperty(k, k.equals("DemNum") ? "0" : "");
            }
        }
        return ok(Collections.singletonList(o));
    }

    static JsonObject editDemand(Data d, Req r) {
        if (d.find(d.customers, "CustId", r.get("CustID")) == null) {
            return err("客户不存在");
        }
        JsonObject o = d.find(d.demands, "CustID", r.get("CustID"));
        if (o == null) {
            o = new JsonObject();
            o.addProperty("CustID", r.get("CustID"));
            d.demands.add(o);
        }
        for (String k : DEMAND) {
            o.addProperty(k, Data.text(r.get(k)));
        }
        return ok("需求已保存");
    }

    static final String[] PLAN = {"Paytype", "Guideprice", "Payprice", "PurchaseTax", "DecoratePice", "InsuredMoney",
            "TotalPrice", "FinancialID", "StagesNum", "StagesPoundage", "Scale", "Loan", "ForMonth", "Interest",
            "DownPayment", "Vehicle", "DPCarPrice", "CPRemark"};

    /** CustomPlanList?CustID: the customer's plan (an empty one, CustPlanID "0", if none yet). */
    static JsonObject plan(Data d, Req r) {
        JsonObject p = d.find(d.plans, "CustID", r.get("CustID"));
        JsonObject o = new JsonObject();
        o.addProperty("CustPlanID", p == null ? "0" : s(p, "CustPlanID"));
        o.addProperty("CustID", r.get("CustID"));
        o.addProperty("CarID", s(p, "CarID"));
        o.addProperty("CarName", s(d.car(s(p, "CarID")), "CarName"));
        for (String k : PLAN) {
            String v = s(p, k);
            o.addProperty(k, !v.isEmpty() ? v : k.equals("Paytype") ? "全款" : k.matches("Payprice|Guideprice|"
                    + "PurchaseTax|DecoratePice|InsuredMoney|StagesPoundage|Loan|ForMonth|TotalPrice") ? "0" : "");
        }
        o.addProperty("ICID", "");
        o.addProperty("ICName", "");
        o.add("Insured", new JsonArray());
        return ok(Collections.singletonList(o));
    }

    /** AddCustomPlan (and AddOrderForm): stores the customer's plan. Returns an error text or null. */
    static String savePlan(Data d, Req r) {
        if (d.find(d.customers, "CustId", r.get("CustID")) == null) {
            return "客户不存在";
        }
        JsonObject p = d.find(d.plans, "CustID", r.get("CustID"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("CustPlanID", d.nextId(d.plans, "CustPlanID"));
            p.addProperty("CustID", r.get("CustID"));
            d.plans.add(p);
        }
        p.addProperty("CarID", Data.text(r.get("CarId")));
        for (String k : PLAN) {
            p.addProperty(k, Data.text(r.get(k)));
        }
        return null;
    }
}
