/*
 * Serves the order routes that routes() registers: each handler reads request parameters through
 * Req, finds and edits records in Data's shared orders list in place, and answers with Server's
 * ok, err, no or yes replies. view builds the reply copy of an order, adding the salesperson,
 * customer and car names, absolute image URLs, and NO_DATE when no delivery date is stored. An
 * order starts in state 1, and through() moves it to 2 or 5. deliver() accepts only state 3, which
 * no handler here sets, and moves it to 4 after appending the saved photo paths.
 */
package server;

import com.google.gson.JsonObject;
import server.Server.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Data.s;
import static server.Server.err;
import static server.Server.no;
import static server.Server.ok;
import static server.Server.yes;

/**
 * Orders. OFPayState: 1 未审核 -> (EditThrough) 2 未支付 or 5 未通过; 3 未交车 (paid: set outside the
 * app, e.g. by a test through Data) -> (EditOFPayState, with photos) 4 已完成.
 */
final class Orders {

    /** OFDeliveryTime of an order whose delivery date is not set (the app tests for this text). */
    static final String NO_DATE = "0001/1/1 0:00:00";

    static void routes(Map<String, Server.Route> m) {
        m.put("OrderForm/OrderFormList_V1", Orders::list);
        m.put("AddOrderForm", Orders::add);
        m.put("DeleteOrderForm", Orders::delete);
        m.put("EditThrough", Orders::through);
        m.put("EditDeliveryTime", Orders::deliveryTime);
        m.put("EditOFPayState", Orders::deliver);
    }

    /** An order as the app's Order. */
    static JsonObject view(Data d, Req r, JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject c = d.find(d.customers, "CustId", s(o, "CustID"));
        JsonObject car = d.car(s(o, "CarID"));
        v.addProperty("SaleName", d.saleName(s(o, "SaleID")));
        v.addProperty("CustName", s(c, "CustName"));
        v.addProperty("CustPhone", s(c, "CustPhone"));
        v.addProperty("CarName", s(car, "CarName"));
        v.addProperty("ImgPath", r.abs(s(car, "CarImg")));
        v.addProperty("OFPayTime", s(o, "OFPayTime"));
        v.addProperty("OFDeliveryTime", o.has("OFDeliveryTime") && !s(o, "OFDeliveryTime").isEmpty()
                ? s(o, "OFDeliveryTime") : NO_DATE);
        v.remove("ImgOPaths");
        if (!s(o, "ImgOPaths").isEmpty()) {
            StringBuilder b = new StringBuilder();
            for (String p : s(o, "ImgOPaths").split(",")) {
                b.append(b.length() == 0 ? "" : ",").append(r.abs(p.trim()));
            }
            v.addProperty("ImgOPaths", b.toString());
        }
        return v;
    }

    /** OrderFormList_V1?SaleID&State (one state or "1,2,3,4,5")&search&EID: the orders the salesperson sees; none gives a false status. */
    static JsonObject list(Data d, Req r) {
        String saleId = r.get("SaleID");
        Set<String> who = d.visible(saleId);
        List<String> states = r.has("State") ? Arrays.asList(r.get("State").split(",")) : null;
        String search = r.get("search");
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : d.orders) {
            if (r.has("EID") && !s(o, "EID").equals(r.get("EID"))) {
                continue;
            }
            if (!saleId.isEmpty() && !who.contains(s(o, "SaleID"))) {
                continue;
            }
            if (states != null && !states.contains(s(o, "OFPayState"))) {
                continue;
            }
            JsonObject v = view(d, r, o);
            if (!search.isEmpty() && !(s(v, "OFCode") + " " + s(v, "CustName") + " " + s(v, "CustPhone") + " "
                    + s(v, "CarName") + " " + s(v, "SaleName")).contains(search)) {
                continue;
            }
            l.add(v);
        }
        Collections.sort(l, (a, b) -> s(b, "OFCreatTime").compareTo(s(a, "OFCreatTime")));
        return l.isEmpty() ? no("暂无数据") : yes("查询成功", l);
    }

    /** AddOrderForm: the plan's fields (see SolutionFragment) become an order waiting for approval. */
    static JsonObject add(Data d, Req r) {
        JsonObject c = d.find(d.customers, "CustId", r.get("CustID"));
        JsonObject car = d.car(r.get("CarId"));
        if (c == null) {
            return err("客户不存在");
        }
        if (car == null) {
            return err("请选择车型");
        }
        Customers.savePlan(d, r);
        int id = d.nextId(d.orders, "OFID");
        double price = Data.n(r.get("TotalPrice"));
        price = price > 0 ? price : Data.n(r.get("Payprice")) > 0 ? Data.n(r.get("Payprice")) : Data.n(car, "CarPrice");
        JsonObject o = new JsonObject();
        o.addProperty("OFID", id);
        o.addProperty("EID", (int) Data.n(r.get("EID")));
        o.addProperty("CustID", (int) Data.n(c, "CustId"));
        o.addProperty("CarID", (int) Data.n(car, "CarID"));
        o.addProperty("SaleID", r.has("SaleId") ? (int) Data.n(r.get("SaleId")) : (int) Data.n(c, "SaleID"));
        o.addProperty("OFCode", "DD" + LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                + String.format("%04d", id));
        o.addProperty("OFPrice", Data.num(price));
        o.addProperty("OFPayState", 1);
        o.addProperty("Through", "1");
        o.addProperty("OrdNumber", 1);
        o.addProperty("OFCreatTime", Data.now());
        o.addProperty("OFRemark", Data.text(r.get("CPRemark")));
        o.addProperty("OFReason", "");
        o.addProperty("OFDetail", "");
        o.addProperty("Paytype", Data.text(r.get("Paytype")));
        o.addProperty("Vehicle", Data.text(r.get("Vehicle")));
        for (String k : Arrays.asList("InsuredMoney", "PurchaseTax", "Loan", "StagesPoundage", "ForMonth")) {
            o.addProperty(k, (int) Math.round(Data.n(r.get(k))));
        }
        o.addProperty("DPCarPrice", Data.num(Data.n(r.get("DPCarPrice"))));
        d.orders.add(o);
        return ok("订单已提交，等待审核");
    }

    /** DeleteOrderForm?ids&TypeName: only a 经理 deletes orders. */
    static JsonObject delete(Data d, Req r) {
        if (!r.get("TypeName").equals("经理")) {
            return err("只有经理可以删除订单");
        }
        int n = 0;
        for (String id : r.get("ids").split(",")) {
            JsonObject o = d.find(d.orders, "OFID", id.trim());
            if (o != null && d.orders.remove(o)) {
                n++;
            }
        }
        return n == 0 ? err("订单不存在") : ok("订单已删除");
    }

    /** EditThrough?Through=2|5&ofid[&OFReason]: approval of an order waiting for it (state 1). */
    static JsonObject through(Data d, Req r) {
        JsonObject o = d.find(d.orders, "OFID", r.get("ofid"));
        if (o == null) {
            return err("订单不存在");
        }
        if (!s(o, "OFPayState").equals("1")) {
            return err("该订单已审核");
        }
        if (r.get("Through").equals("2")) {
            o.addProperty("OFPayState", 2);
            o.addProperty("Through", "2");
            return ok("审核通过");
        }
        if (r.get("Through").equals("5")) {
            if (!r.has("OFReason")) {
                return err("请输入未通过原因");
            }
            o.addProperty("OFPayState", 5);
            o.addProperty("Through", "5");
            o.addProperty("OFReason", r.get("OFReason"));
            return ok("审核未通过");
        }
        return err("审核参数错误");
    }

    static JsonObject deliveryTime(Data d, Req r) {
        JsonObject o = d.find(d.orders, "OFID", r.get("OFID"));
        LocalDate day = Data.day(r.get("OFDeliveryTime"));
        if (o == null) {
            return err("订单不存在");
        }
        if (day == null) {
            return err("请选择交车时间");
        }
        o.addProperty("OFDeliveryTime", day.format(Data.DAY) + " 00:00:00");
        return ok("交车时间已设置");
    }

    /** EditOFPayState (POST ofid, OFDetail, FileStr=".jpg A,.jpg B", EID): delivery, state 3 -> 4. */
    static JsonObject deliver(Data d, Req r) {
        JsonObject o = d.find(d.orders, "OFID", r.get("ofid"));
        if (o == null) {
            return err("订单不存在");
        }
        if (!s(o, "OFPayState").equals("3")) {
            return err("该订单不能交车");
        }
        StringBuilder paths = new StringBuilder(s(o, "ImgOPaths"));
        for (String part : r.get("FileStr").split(",")) {
            String p = Server.saveImage(d, part);
            if (p != null) {
                paths.append(paths.length() == 0 ? "" : ",").append(p);
            }
        }
        o.addProperty("ImgOPaths", paths.toString());
        o.addProperty("OFDetail", r.get("OFDetail"));
        o.addProperty("OFPayState", 4);
        if (s(o, "OFDeliveryTime").isEmpty()) {
            o.addProperty("OFDeliveryTime", Data.now());
        }
        return ok("交车完成");
    }
}
