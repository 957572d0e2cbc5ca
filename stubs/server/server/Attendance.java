package server;

import com.google.gson.JsonObject;
import server.Server.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.Data.s;
import static server.Server.no;
import static server.Server.yes;

/** Sign-in and sign-out (签到 / 签退), at most one of each per person and day. */
final class Attendance {

    static void routes(Map<String, Server.Route> m) {
        m.put("Attendance/GetAttendanceRecord", Attendance::records);
        m.put("Attendance/Attendance", Attendance::sign);
    }

    /** The person's records of one day (GetType=dd) or of that day's month (GetType=mm). */
    static List<JsonObject> of(Data d, String saleId, LocalDate day, boolean month) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : d.where(d.signs, "SaleId", saleId)) {
            LocalDate at = Data.day(s(x, "CreateTime"));
            if (at != null && (month ? at.withDayOfMonth(1).equals(day.withDayOfMonth(1)) : at.equals(day))) {
                l.add(x);
            }
        }
        Collections.sort(l, (a, b) -> s(a, "CreateTime").compareTo(s(b, "CreateTime")));
        return l;
    }

    static JsonObject records(Data d, Req r) {
        LocalDate day = Data.day(r.get("dt"));
        if (day == null) {
            return no("日期格式不正确");
        }
        return yes("查询成功", of(d, r.get("SaleID"), day, r.get("GetType").equalsIgnoreCase("mm")));
    }

    /** Attendance?SaleID&Type=签到|签退&Lat&Lon[&Address]&EID. */
    static JsonObject sign(Data d, Req r) {
        String saleId = r.get("SaleID"), type = r.get("Type");
        if (d.user(saleId) == null) {
            return no("用户不存在");
        }
        boolean in = false, out = false;
        for (JsonObject x : of(d, saleId, LocalDate.now(), false)) {
            in |= s(x, "Type").equals("签到");
            out |= s(x, "Type").equals("签退");
        }
        if (type.equals("签到") && in) {
            return no("今天已签到");
        }
        if (type.equals("签退") && !in) {
            return no("请先签到");
        }
        if (type.equals("签退") && out) {
            return no("今天已签退");
        }
        if (!type.equals("签到") && !type.equals("签退")) {
            return no("签到类型不正确");
        }
        JsonObject x = new JsonObject();
        x.addProperty("ACID", d.nextId(d.signs, "ACID"));
        x.addProperty("SaleId", (int) Data.n(saleId));
        x.addProperty("EID", (int) Data.n(s(d.user(saleId), "EID")));
        x.addProperty("Type", type);
        x.addProperty("Latitude", Data.num(Data.n(r.get("Lat"))));
        x.addProperty("Longitude", Data.num(Data.n(r.get("Lon"))));
        x.addProperty("Address", r.get("Address"));
        x.addProperty("CreateTime", Data.now());
        d.signs.add(x);
        return yes(type + "成功", null);
    }
}
