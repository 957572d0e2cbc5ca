package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data the server holds, loaded from the seed file (stubs/server/seed.json). Every record is
 * a JsonObject whose keys are the app's JSON keys (plus a few of the server's own, such as
 * Password, CustSId, CustLId, CID, ParentSaleID, TrackEverRemind). Stored image fields hold paths
 * (/files/...) that replies turn into absolute URLs. Dates are "yyyy-MM-dd HH:mm:ss" (or
 * "yyyy-MM-dd"); in the seed, "today", "today-3" or "today+1 09:00:00" stand for dates relative
 * to the day the server starts.
 */
public class Data {

    public List<JsonObject> enterprises, users, levels, areas, categories, cars, customers, tracks, demands,
            plans, orders, notices, images, insured, signs;
    /** Guide images: {"cars":[paths], "customers":[paths]}. */
    public JsonObject guides;
    /** The version the version check reports: {"Number","Path","Contents"}. */
    public JsonObject version;
    /** SaleId of the account that RapidExperience logs into. */
    public String experience;

    /** Login tokens handed out (info.Code) -> SaleId. */
    public final Map<String, String> tokens = new HashMap<String, String>();
    /** Verification codes issued by GetValiCode, per phone. */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** Uploaded files by path (/files/...). */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** stubs/server/seed.json from the working directory, else found upwards from the classes. */
    public static File seedFile() {
        File f = new File("stubs/server/seed.json");
        if (f.isFile()) {
            return f;
        }
        try {
            File dir = new File(Data.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File g = new File(dir, "stubs/server/seed.json");
                if (g.isFile()) {
                    return g;
                }
            }
        } catch (Exception e) {
            // fall through: loading f reports the missing file
        }
        return f;
    }

    public static Data load(File seed) throws IOException {
        JsonObject o;
        Reader in = new InputStreamReader(new FileInputStream(seed), Server.UTF8);
        try {
            o = relative(JsonParser.parseReader(in)).getAsJsonObject();
        } finally {
            in.close();
        }
        Data d = new Data();
        d.enterprises = list(o, "enterprises");
        d.users = list(o, "users");
        d.levels = list(o, "levels");
        d.areas = list(o, "areas");
        d.categories = list(o, "categories");
        d.cars = list(o, "cars");
        d.customers = list(o, "customers");
        d.tracks = list(o, "tracks");
        d.demands = list(o, "demands");
        d.plans = list(o, "plans");
        d.orders = list(o, "orders");
        d.notices = list(o, "notices");
        d.images = list(o, "images");
        d.insured = list(o, "insured");
        d.signs = list(o, "signs");
        d.guides = o.getAsJsonObject("guides");
        d.version = o.getAsJsonObject("version");
        d.experience = s(o, "experience");
        return d;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private static final Pattern REL = Pattern.compile("^today([+-]\\d+)?(.*)$");

    /** Replaces the seed's "today[+-n][ time]" strings by dates. */
    private static JsonElement relative(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(relative(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, relative(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL.matcher(e.getAsString());
            if (m.matches()) {
                int n = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
                return new JsonPrimitive(LocalDate.now().plusDays(n).format(DAY) + m.group(2));
            }
        }
        return e;
    }

    // ---- lookups ----

    public JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> where(List<JsonObject> list, String key, String value) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                l.add(o);
            }
        }
        return l;
    }

    public int nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, (int) n(o, key));
        }
        return max + 1;
    }

    public JsonObject user(String saleId) {
        return find(users, "SaleId", saleId);
    }

    public String saleName(String saleId) {
        JsonObject u = user(saleId);
        return u == null ? "" : s(u, "SaleName");
    }

    public JsonObject car(String carId) {
        return find(cars, "CarID", carId);
    }

    /**
     * The salespeople whose customers and orders a user sees: a 经理 the whole company, a 主管
     * himself and the staff under him, anyone else himself.
     */
    public Set<String> visible(String saleId) {
        Set<String> ids = new LinkedHashSet<String>();
        JsonObject u = user(saleId);
        if (u == null) {
            return ids;
        }
        ids.add(saleId);
        String role = s(u, "Name");
        if (role.equals("经理")) {
            for (JsonObject x : where(users, "EID", s(u, "EID"))) {
                ids.add(s(x, "SaleId"));
            }
        } else if (role.equals("主管")) {
            boolean grew = true;
            while (grew) {
                grew = false;
                for (JsonObject x : users) {
                    if (ids.contains(s(x, "ParentSaleID")) && ids.add(s(x, "SaleId"))) {
                        grew = true;
                    }
                }
            }
        }
        return ids;
    }

    /** Stores uploaded bytes and returns their path. */
    public String store(byte[] bytes, String ext) {
        String path = "/files/upload" + (files.size() + 1) + ext;
        files.put(path, bytes);
        return path;
    }

    // ---- values ----

    /** The value as text, "" when absent or null. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double n(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double n(JsonObject o, String key) {
        return n(s(o, key));
    }

    /** A whole number as a Long (so that it prints without ".0"), else the Double. */
    public static Number num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return Long.valueOf((long) v);
        }
        return Double.valueOf(v);
    }

    /** Plain text of an amount, at most two decimals. */
    public static String fmt(double v) {
        BigDecimal b = new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
        String t = b.toPlainString();
        if (t.contains(".")) {
            t = t.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return t;
    }

    /** "null" (what the app sends for a value it never set) and absent both become "". */
    public static String text(String v) {
        return v == null || v.equals("null") ? "" : v;
    }

    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(Server.UTF8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- dates ----

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D{1,3}(\\d{1,2})\\D{1,3}(\\d{1,2})");

    /** The date at the start of the text (y-M-d, y/M/d, y年M月d日, with or without time), or null. */
    public static LocalDate day(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = DATE.matcher(s.trim());
        if (!m.lookingAt()) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The date as "yyyy-MM-dd", or "" if the text holds none. */
    public static String dayText(String s) {
        LocalDate d = day(s);
        return d == null ? "" : d.format(DAY);
    }

    /** Whether the record's date lies in [from, to] (a null bound is open). */
    public static boolean within(String date, LocalDate from, LocalDate to) {
        LocalDate d = day(date);
        return d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }
}
