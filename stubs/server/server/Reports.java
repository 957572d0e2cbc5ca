package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.Server.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static server.Data.fmt;
import static server.Data.s;
import static server.Server.ok;
import static server.Server.yes;

/**
 * Counts and reports, computed from the stored data. A sale is a paid order (state 3 未交车 or
 * 4 已完成), dated by its creation time; a contract is an approved order (states 2, 3, 4).
 */
final class Reports {

    static void routes(Map<String, Server.Route> m) {
        m.put("AllNumber", Reports::allNumber);
        m.put("Analysins", Reports::analysis);
        m.put("TheMonthInCome", Reports::month);
        m.put("FinanceList", Reports::finance);
        m.put("HeroUserList", Reports::heroes);
        m.put("CarsalesList", Reports::carSales);
        m.put("UserCarsalesList", Reports::userSales);
        m.put("Daily", Reports::daily);
    }

    static boolean sold(JsonObject o) {
        String st = s(o, "OFPayState");
        return st.equals("3") || st.equals("4");
    }

    static boolean contract(JsonObject o) {
        return sold(o) || s(o, "OFPayState").equals("2");
    }

    /** Cars in an order (OrdNumber, at least 1). */
    static int count(JsonObject o) {
        return Math.max(1, (int) Data.n(o, "OrdNumber"));
    }

    /** The company's sales between two dates (null = open), optionally only these cars / salespeople. */
    static List<JsonObject> sales(Data d, String eid, LocalDate from, LocalDate to, List<String> cars, List<String> sellers) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : d.where(d.orders, "EID", eid)) {
            if (sold(o) && Data.within(s(o, "OFCreatTime"), from, to)
                    && (cars == null || cars.contains(s(o, "CarID")))
                    && (sellers == null || sellers.contains(s(o, "SaleID")))) {
                l.add(o);
            }
        }
        Collections.sort(l, (a, b) -> s(a, "OFCreatTime").compareTo(s(b, "OFCreatTime")));
        return l;
    }

    private static List<String> ids(Req r, String key) {
        return r.has(key) ? Arrays.asList(r.get(key).split(",")) : null;
    }

    /** AllNumber?saleid[&TypeName]&EID: the home badges and the reminder count. */
    static JsonObject allNumber(Data d, Req r) {
        String saleId = r.get("saleid");
        Set<String> who = d.visible(saleId);
        int waiting = 0, notDelivered = 0, due = 0;
        for (JsonObject o : d.orders) {
            if (who.contains(s(o, "SaleID"))) {
                waiting += s(o, "OFPayState").equals("1") ? 1 : 0;
                notDelivered += s(o, "OFPayState").equals("3") ? 1 : 0;
            }
        }
        for (JsonObject c : d.customers) {
            if (who.contains(s(c, "SaleID")) && s(c, "CustSId").equals("2") && Customers.due(d, c)) {
                due++;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("OrdNumber", String.valueOf(waiting));
        res.addProperty("NotOverOrdNumber", String.valueOf(notDelivered));
        res.addProperty("CustNum", String.valueOf(due));
        res.addProperty("TrackNumber", String.valueOf(Customers.remindTracks(d, saleId).size()));
        return yes("查询成功", res);
    }

    /** Analysins?EID: this month's contracts, collections, sales, new customers and tracking. */
    static JsonObject analysis(Data d, Req r) {
        String eid = r.get("EID");
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        double all = 0, paid = 0;
        int cars = 0, contracts = 0, done = 0, custs = 0, latent = 0, tracks = 0;
        for (JsonObject o : d.where(d.orders, "EID", eid)) {
            if (Data.within(s(o, "OFCreatTime"), first, null) && contract(o)) {
                all += Data.n(o, "OFPrice");
                contracts++;
                if (sold(o)) {
                    paid += Data.n(o, "OFPrice");
                    cars += count(o);
                }
                done += s(o, "OFPayState").equals("4") ? 1 : 0;
            }
        }
        for (JsonObject c : d.where(d.customers, "EID", eid)) {
            if (Data.within(s(c, "CreateTime"), first, null)) {
                custs++;
                latent += s(c, "CustSId").equals("2") ? 1 : 0;
            }
            for (JsonObject t : d.where(d.tracks, "CustID", s(c, "CustId"))) {
                tracks += Data.within(s(t, "TrackAddTime"), first, null) ? 1 : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("AllPrice", fmt(all / 10000) + "万");
        o.addProperty("AllPriceOver", fmt(paid / 10000) + "万");
        o.addProperty("CarNum", String.valueOf(cars));
        o.addProperty("SaleNum", String.valueOf(contracts));
        o.addProperty("CustNum", String.valueOf(custs));
        o.addProperty("LatentCustNum", String.valueOf(latent));
        o.addProperty("TrackingNum", String.valueOf(tracks));
        o.addProperty("OverOrderFormNum", String.valueOf(done));
        return ok(Collections.singletonList(o));
    }

    /** TheMonthInCome?year&month&EID: the month's sales, in total and per day. */
    static JsonObject month(Data d, Req r) {
        LocalDate from;
        try {
            from = LocalDate.of((int) Data.n(r.get("year")), (int) Data.n(r.get("month")), 1);
        } catch (Exception e) {
            from = LocalDate.now().withDayOfMonth(1);
        }
        List<JsonObject> sales = sales(d, r.get("EID"), from, from.plusMonths(1).minusDays(1), null, null);
        Map<String, List<JsonObject>> days = new TreeMap<String, List<JsonObject>>();
        double total = 0;
        for (JsonObject o : sales) {
            total += Data.n(o, "OFPrice");
            String day = Data.dayText(s(o, "OFCreatTime"));
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<JsonObject>());
            }
            days.get(day).add(o);
        }
        JsonArray perDay = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
            double sum = 0;
            int n = 0;
            JsonArray every = new JsonArray();
            for (JsonObject o : e.getValue()) {
                sum += Data.n(o, "OFPrice");
                n += count(o);
                JsonObject x = new JsonObject();
                x.addProperty("CarName", s(d.car(s(o, "CarID")), "CarName"));
                x.addProperty("CarNums", String.valueOf(count(o)));
                x.addProperty("Price", fmt(Data.n(o, "OFPrice")));
                x.addProperty("SaleName", d.saleName(s(o, "SaleID")));
                every.add(x);
            }
            JsonObject day = new JsonObject();
            day.addProperty("DayTime", e.getKey());
            day.addProperty("ALLPrice", fmt(sum));
            day.addProperty("CarNums", String.valueOf(n));
            day.add("EveryDay", every);
            perDay.add(day);
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("CarNums", String.valueOf(sales.size()));
        sum.addProperty("ALLTheMonthPrice", fmt(total));
        JsonObject res = new JsonObject();
        res.add("TheMonthALLPrice", Server.json(Collections.singletonList(sum)));
        res.add("SalesOfDay", perDay);
        return ok(Collections.singletonList(res));
    }

    /** Sales grouped by a key, in the order first met. */
    private static Map<String, List<JsonObject>> group(List<JsonObject> sales, String key) {
        Map<String, List<JsonObject>> g = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject o : sales) {
            String k = s(o, key);
            if (!g.containsKey(k)) {
                g.put(k, new ArrayList<JsonObject>());
            }
            g.get(k).add(o);
        }
        return g;
    }

    private static double sum(List<JsonObject> l) {
        double v = 0;
        for (JsonObject o : l) {
            v += Data.n(o, "OFPrice");
        }
        return v;
    }

    private static int cars(List<JsonObject> l) {
        int n = 0;
        for (JsonObject o : l) {
            n += count(o);
        }
        return n;
    }

    /** FinanceList?begintime&endtime&EID: sales per car model and the total income. */
    static JsonObject finance(Data d, Req r) {
        List<JsonObject> sales = sales(d, r.get("EID"), Data.day(r.get("begintime")), Data.day(r.get("endtime")), null, null);
        JsonArray perCar = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : group(sales, "CarID").entrySet()) {
            JsonObject car = d.car(e.getKey());
            JsonObject x = new JsonObject();
            x.addProperty("CarNums", String.valueOf(cars(e.getValue())));
            x.addProperty("Price", fmt(sum(e.getValue())));
            x.addProperty("CarName", s(car, "CarName"));
            x.addProperty("CarPath", r.abs(s(car, "CarImg")));
            perCar.add(x);
        }
        JsonObject total = new JsonObject();
        total.addProperty("ALLPriceofDay", fmt(sum(sales)) + "元");
        JsonObject res = new JsonObject();
        res.add("ALLPrice", Server.json(Collections.singletonList(total)));
        res.add("CarSales", perCar);
        return ok(Collections.singletonList(res));
    }

    /** HeroUserList?Name=销售排行|跟踪客户排行|登记客户排行&begintime&endtime&EID: staff ranked. */
    static JsonObject heroes(Data d, Req r) {
        String eid = r.get("EID");
        LocalDate from = Data.day(r.get("begintime")), to = Data.day(r.get("endtime"));
        final String key = r.get("Name").equals("跟踪客户排行") ? "TrackNumber"
                : r.get("Name").equals("登记客户排行") ? "AddNumber" : "OFPrice";
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject u : d.where(d.users, "EID", eid)) {
            String id = s(u, "SaleId");
            int added = 0, tracked = 0;
            for (JsonObject c : d.where(d.customers, "SaleID", id)) {
                added += Data.within(s(c, "CreateTime"), from, to) ? 1 : 0;
            }
            for (JsonObject t : d.where(d.tracks, "SaleID", id)) {
                tracked += Data.within(s(t, "TrackAddTime"), from, to) ? 1 : 0;
            }
            JsonObject h = new JsonObject();
            h.addProperty("SaleName", s(u, "SaleName"));
            h.addProperty("ImgPath", r.abs(s(u, "SaleImage")));
            h.addProperty("AddNumber", String.valueOf(added));
            h.addProperty("TrackNumber", String.valueOf(tracked));
            h.addProperty("OFPrice", fmt(sum(sales(d, eid, from, to, null, Collections.singletonList(id)))));
            l.add(h);
        }
        Collections.sort(l, (a, b) -> Double.compare(Data.n(b, key), Data.n(a, key)));
        return ok(l);
    }

    private static JsonArray perDay(List<JsonObject> sales, String unit) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : groupDays(sales).entrySet()) {
            JsonObject x = new JsonObject();
            x.addProperty("OFCreatTime", e.getKey().substring(5));
            x.addProperty("ALLPriceofDay", fmt(sum(e.getValue())) + unit);
            a.add(x);
        }
        return a;
    }

    private static Map<String, List<JsonObject>> groupDays(List<JsonObject> sales) {
        Map<String, List<JsonObject>> g = new TreeMap<String, List<JsonObject>>();
        for (JsonObject o : sales) {
            String k = Data.dayText(s(o, "OFCreatTime"));
            if (!g.containsKey(k)) {
                g.put(k, new ArrayList<JsonObject>());
            }
            g.get(k).add(o);
        }
        return g;
    }

    /** CarsalesList?begintime&endtime&carids&EID: sales of the chosen cars, per car and per salesperson. */
    static JsonObject carSales(Data d, Req r) {
        LocalDate from = Data.day(r.get("begintime")), to = Data.day(r.get("endtime"));
        List<JsonObject> everything = sales(d, r.get("EID"), from, to, null, null);
        List<JsonObject> sales = sales(d, r.get("EID"), from, to, ids(r, "carids"), null);
        if (sales.isEmpty()) {
            return ok(new JsonArray());
        }
        JsonArray perCar = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : group(sales, "CarID").entrySet()) {
            JsonObject car = d.car(e.getKey());
            JsonArray every = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> p : group(e.getValue(), "SaleID").entrySet()) {
                JsonObject x = new JsonObject();
                x.addProperty("CarNum", String.valueOf(cars(p.getValue())));
                x.addProperty("SaleName", d.saleName(p.getKey()));
                x.addProperty("Price", fmt(sum(p.getValue())));
                every.add(x);
            }
            JsonObject x = new JsonObject();
            x.addProperty("CarNums", String.valueOf(cars(e.getValue())));
            x.addProperty("CarName", s(car, "CarName"));
            x.addProperty("ALLPrice", fmt(sum(e.getValue())));
            x.addProperty("CarPath", r.abs(s(car, "CarImg")));
            x.add("EverCar", every);
            perCar.add(x);
        }
        JsonObject res = new JsonObject();
        res.addProperty("AllCarNum", String.valueOf(cars(everything)));
        res.addProperty("SalesAllCarNum", String.valueOf(cars(sales)));
        res.add("SalesOfDay", perDay(sales, "元"));
        res.add("Sales", perCar);
        return ok(Collections.singletonList(res));
    }

    /** UserCarsalesList?begintime&endtime&saleids&carids&EID: sales per salesperson, then per car. */
    static JsonObject userSales(Data d, Req r) {
        LocalDate from = Data.day(r.get("begintime")), to = Data.day(r.get("endtime"));
        List<JsonObject> everything = sales(d, r.get("EID"), from, to, null, null);
        List<JsonObject> sales = sales(d, r.get("EID"), from, to, ids(r, "carids"), ids(r, "saleids"));
        if (sales.isEmpty()) {
            return ok(new JsonArray());
        }
        JsonArray perSeller = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : group(sales, "SaleID").entrySet()) {
            JsonArray every = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> c : group(e.getValue(), "CarID").entrySet()) {
                JsonObject x = new JsonObject();
                x.addProperty("CarNum", String.valueOf(cars(c.getValue())));
                x.addProperty("CarName", s(d.car(c.getKey()), "CarName"));
                x.addProperty("Price", fmt(sum(c.getValue())));
                every.add(x);
            }
            JsonObject x = new JsonObject();
            x.addProperty("CarNums", String.valueOf(cars(e.getValue())));
            x.addProperty("SaleName", d.saleName(e.getKey()));
            x.addProperty("ALLPrice", fmt(sum(e.getValue())));
            x.addProperty("SaleID", e.getKey());
            x.add("EverOne", every);
            perSeller.add(x);
        }
        JsonObject res = new JsonObject();
        res.addProperty("AllCarNum", String.valueOf(cars(everything)));
        res.addProperty("SalesAllCarNum", String.valueOf(cars(sales)));
        res.add("SalesOfDay", perDay(sales, ""));
        res.add("Sales", perSeller);
        return ok(Collections.singletonList(res));
    }

    /**
     * Daily?EID[&time|Time=day][&search]: the day's cars sold, new customers, tracking records and
     * orders (and the month's orders), potential customers per level up to that day, and the
     * customers registered or tracked that day (matching the search text).
     */
    static JsonObject daily(Data d, Req r) {
        String eid = r.get("EID"), search = r.get("search");
        LocalDate day = Data.day(r.get("time"));
        day = day == null ? LocalDate.now() : day;
        int dayOrders = 0, monthOrders = 0;
        for (JsonObject o : d.where(d.orders, "EID", eid)) {
            dayOrders += Data.within(s(o, "OFCreatTime"), day, day) ? 1 : 0;
            monthOrders += Data.within(s(o, "OFCreatTime"), day.withDayOfMonth(1), day) ? 1 : 0;
        }
        int newCusts = 0, tracks = 0;
        JsonArray people = new JsonArray();
        for (JsonObject c : d.where(d.customers, "EID", eid)) {
            boolean added = Data.within(s(c, "CreateTime"), day, day);
            boolean tracked = false;
            for (JsonObject t : d.where(d.tracks, "CustID", s(c, "CustId"))) {
                if (Data.within(s(t, "TrackAddTime"), day, day)) {
                    tracks++;
                    tracked = true;
                }
            }
            newCusts += added ? 1 : 0;
            JsonObject v = Customers.view(d, r, c);
            String sale = d.saleName(s(c, "SaleID"));
            if ((added || tracked) && (search.isEmpty() || (s(v, "CustName") + " " + s(v, "CustPhone") + " "
                    + s(v, "CarName") + " " + sale).contains(search))) {
                JsonObject x = new JsonObject();
                for (String k : Arrays.asList("CustName", "CarName", "CustLenvel", "CustSource", "CustNegotiate", "CustState")) {
                    x.addProperty(k, s(v, k));
                }
                x.addProperty("SaleName", sale);
                people.add(x);
            }
        }
        JsonArray levels = new JsonArray();
        for (JsonObject l : Customers.levelsOf(d, eid)) {
            int n = 0;
            for (JsonObject c : d.where(d.customers, "EID", eid)) {
                if (s(c, "CustSId").equals("2") && s(c, "CustLId").equals(s(l, "CustLId"))
                        && Data.within(s(c, "CreateTime"), null, day)) {
                    n++;
                }
            }
            JsonObject x = new JsonObject();
            x.addProperty("CustLenvel", s(l, "CustLenvel"));
            x.addProperty("Custnums", String.valueOf(n));
            levels.add(x);
        }
        JsonObject res = new JsonObject();
        res.addProperty("SaleCarNum", String.valueOf(cars(sales(d, eid, day, day, null, null))));
        res.addProperty("CustNum", String.valueOf(newCusts));
        res.addProperty("TrackNumber", String.valueOf(tracks));
        res.addProperty("DAllNumber", String.valueOf(dayOrders));
        res.addProperty("MAllNumber", String.valueOf(monthOrders));
        res.add("CustLenvels", levels);
        res.add("Customer", people);
        return ok(Collections.singletonList(res));
    }
}
