package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Server.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Data.s;
import static server.Server.err;
import static server.Server.ok;
import static server.Server.yes;

/** Car brands, series and models (categories), the cars a company sells, insurance types. */
final class Cars {

    static void routes(Map<String, Server.Route> m) {
        m.put("Category/GetCarCategory", Cars::categories);
        m.put("Category/GetChildCategory", Cars::series);
        m.put("Car/GetCarList", Cars::carsOf);
        m.put("CarList", (d, r) -> ok(views(d, r, d.where(d.cars, "EID", r.get("EID")))));
        m.put("AddCar", Cars::add);
        m.put("GetInsured", (d, r) -> ok(d.insured));
    }

    static JsonObject categoryView(Req r, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("CateImg", r.abs(s(c, "CateImg")));
        return o;
    }

    /** CateID=0: the brands; otherwise the brand's series followed by their models (the app groups them). */
    static JsonObject categories(Data d, Req r) {
        String id = r.has("CateID") ? r.get("CateID") : "0";
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : d.where(d.categories, "CateParentID", id)) {
            l.add(categoryView(r, c));
            if (!id.equals("0")) {
                for (JsonObject m : d.where(d.categories, "CateParentID", s(c, "CateID"))) {
                    l.add(categoryView(r, m));
                }
            }
        }
        return yes("查询成功", l);
    }

    /** Category/GetChildCategory: the series (second level), by CategoryName. */
    static JsonObject series(Data d, Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject brand : d.where(d.categories, "CateParentID", "0")) {
            for (JsonObject c : d.where(d.categories, "CateParentID", s(brand, "CateID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", s(c, "CateID"));
                o.addProperty("CategoryName", s(c, "CateName"));
                l.add(o);
            }
        }
        return ok(l);
    }

    private static boolean under(Data d, String cateId, String root) {
        for (int i = 0; i < 10 && !cateId.isEmpty(); i++) {
            if (cateId.equals(root)) {
                return true;
            }
            cateId = s(d.find(d.categories, "CateID", cateId), "CateParentID");
        }
        return false;
    }

    /** Car/GetCarList?CID&EID: the company's cars in that category or below it (all without a CID). */
    static JsonObject carsOf(Data d, Req r) {
        String cid = r.get("CID");
        boolean all = d.find(d.categories, "CateID", cid) == null;
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : d.where(d.cars, "EID", r.get("EID"))) {
            if (all || under(d, s(c, "CID"), cid)) {
                l.add(c);
            }
        }
        return yes("查询成功", views(d, r, l));
    }

    /** A car as the app's Car. */
    static JsonObject view(Data d, Req r, JsonObject c) {
        JsonObject o = c.deepCopy();
        String cate = s(d.find(d.categories, "CateID", s(c, "CID")), "CateName");
        o.addProperty("CarImg", r.abs(s(c, "CarImg")));
        JsonArray imgs = new JsonArray();
        if (c.has("CarImages")) {
            for (JsonElement p : c.getAsJsonArray("CarImages")) {
                JsonObject i = new JsonObject();
                i.addProperty("ImgPath", r.abs(p.getAsString()));
                imgs.add(i);
            }
        }
        o.add("CarImages", imgs);
        o.addProperty("CarLineID", (int) Data.n(c, "CID"));
        o.addProperty("CategoryName", cate);
        o.addProperty("CarCateName", cate);
        int sold = 0;
        for (JsonObject x : d.where(d.orders, "CarID", s(c, "CarID"))) {
            if (Reports.sold(x)) {
                sold += Reports.count(x);
            }
        }
        o.addProperty("CarSalesVolume", sold);
        return o;
    }

    static List<JsonObject> views(Data d, Req r, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : l) {
            out.add(view(d, r, c));
        }
        return out;
    }

    /** AddCar: a new car in the series named by CarTitle. */
    static JsonObject add(Data d, Req r) {
        JsonObject cate = d.find(d.categories, "CateName", r.get("CarTitle"));
        if (cate == null) {
            return err("请选择车系");
        }
        if (!r.has("CarName")) {
            return err("请填写车辆名称");
        }
        JsonObject c = new JsonObject();
        c.addProperty("CarID", d.nextId(d.cars, "CarID"));
        c.addProperty("EID", (int) Data.n(r.get("EID")));
        c.addProperty("CID", (int) Data.n(cate, "CateID"));
        c.addProperty("CarCode", r.get("CarCode"));
        c.addProperty("CarTitle", r.get("CarTitle"));
        c.addProperty("CarName", r.get("CarName"));
        c.addProperty("CarColor", r.get("CarColor"));
        c.addProperty("CarGeadBox", r.get("CarGeadBox"));
        c.addProperty("CarStructure", r.get("CarStrutctrue"));
        c.addProperty("CarMotor", r.get("CarMotor"));
        c.addProperty("CarLevel", "");
        c.addProperty("CarPrice", Data.num(Data.n(r.get("CarPrice"))));
        c.addProperty("CarStock", (int) Data.n(r.get("CarStock")));
        c.addProperty("CarImg", s(cate, "CateImg"));
        d.cars.add(c);
        return ok("车辆已添加");
    }
}
